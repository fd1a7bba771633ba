/*
 * Reacts to a tap on a row's checkbox in the app-choice list. Android has already flipped the
 * checkbox before onClick runs, so the listener reads that state and mirrors it into the owning
 * screen through updateAppList and the selectedApps list, then logs an analytics event.
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.safevideos.analytics.Analytics;

// A listener for the check/uncheck functionality of the "Choose Corresponding Apps" screen(on ChkBox Clicked)
class AppCheckBoxListener implements View.OnClickListener {

    final AppListAdapter adapter;
    final AppViewHolder holder;
    final RecommendationItem item;

    AppCheckBoxListener(AppListAdapter adapter, AppViewHolder holder, RecommendationItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // There is no toggle() here, unlike the row and icon listeners, because the CheckBox has
        // already changed its own state by the time this callback runs.
        if (holder.checkBox.isChecked()) {
            adapter.apps.updateAppList(item.packageName, "add");
            Analytics.trackEvent(adapter.apps, "ChooseApps", "AppSelected", item.packageName,
                    null);
            // The contains check keeps selectedApps free of duplicate package names when the same
            // package is added again.
            if (!adapter.apps.selectedApps.contains(item.packageName))
                adapter.apps.selectedApps.add(item.packageName);
        }
        else {
            adapter.apps.updateAppList(item.packageName, "remove");
            adapter.apps.selectedApps.remove(item.packageName);
            Analytics.trackEvent(adapter.apps, "ChooseApps", "AppUnSelected", item.packageName,
                    null);
        }
    }
};
