/*
 * Handles a tap on a row's text area in the app-choice list. It flips the checkbox itself, then
 * applies the same add or remove update, selectedApps change and analytics event as the checkbox
 * listener.
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.safevideos.analytics.Analytics;

// A listener for the check/uncheck functionality of the "Choose Corresponding Apps" screen (on list item clicked)
class AppCheckToggleListener implements View.OnClickListener {
    
    final AppListAdapter adapter;
    final AppViewHolder holder;
    final RecommendationItem item;
    
    AppCheckToggleListener(AppListAdapter adapter, AppViewHolder holder, RecommendationItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        // The tapped view is the row layout, not the CheckBox, so the state must be flipped by
        // hand before it is read below; reading it first would record the opposite of what the
        // user now sees.
        holder.checkBox.toggle();
        
        if (holder.checkBox.isChecked()) {
            adapter.apps.updateAppList(item.packageName,"add");
            Analytics.trackEvent(adapter.apps, "ChooseApps", "AppSelected", item.packageName, null);
            // The contains check stops a package from being listed twice in selectedApps.
            if(!adapter.apps.selectedApps.contains(item.packageName))
                adapter.apps.selectedApps.add(item.packageName);
        }
        else {
            adapter.apps.updateAppList(item.packageName,"remove");
            adapter.apps.selectedApps.remove(item.packageName);
            Analytics.trackEvent(adapter.apps, "ChooseApps", "AppUnSelected", item.packageName, null);
        }
    }
};
