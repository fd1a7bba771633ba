/*
 * Handles a tap on a row's icon in the app-choice list. It flips the checkbox by hand, then
 * records the new state through updateAppList and selectedApps and logs it, the same way the other
 * row listeners do.
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.safevideos.analytics.Analytics;

// A listener for the check/uncheck functionality of the "Choose Corresponding Apps" screen(on Image Clicked)
class AppRowClickListener implements View.OnClickListener {
    
    final AppListAdapter adapter;
    final AppViewHolder holder;
    final RecommendationItem item;
    
    AppRowClickListener(AppListAdapter adapter, AppViewHolder holder, RecommendationItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        // The icon is not the CheckBox, so its state must be toggled here before it is read;
        // otherwise the add and remove branches would be swapped.
        holder.checkBox.toggle();
        
        if (holder.checkBox.isChecked()) {
            adapter.apps.updateAppList(item.packageName,"add");
            Analytics.trackEvent(adapter.apps, "ChooseApps", "AppSelected", item.packageName, null);
            // Skips the add when the package is already in selectedApps, so repeated selections
            // leave a single entry.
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
