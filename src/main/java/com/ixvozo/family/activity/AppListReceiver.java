/*
 * Rebuilds the app-choice screen's recommendation list when a broadcast arrives, then refreshes
 * the list view and the screen's new-app badges, saved selections and suggestions.
 */
package com.ixvozo.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvozo.family.utils.AppRecommendations;

// The broadcast receiver that reloads the recommendations list
public class AppListReceiver extends BroadcastReceiver {

    final ChooseApps apps;
        
    public AppListReceiver(ChooseApps apps) {
        super();
        this.apps = apps;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Updates the recommendations list and the adapter
        this.apps.recommendations.clear();
        // The list is cleared and refilled in place rather than replaced, so the adapter, which
        // reads apps.recommendations on every call, sees the new contents; notifyDataSetChanged
        // then redraws the rows.
        this.apps.recommendations.addAll(AppRecommendations.getRecommendations(apps.getApplicationContext()));
        this.apps.adapter.notifyDataSetChanged();

         this.apps.showNewAppBadges();
         this.apps.loadSelectedApps();
         this.apps.showSuggestions();
    }
};
