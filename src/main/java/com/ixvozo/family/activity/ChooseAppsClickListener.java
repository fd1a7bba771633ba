/*
 * Opens the app-choice screen from its settings row. Before that, it sends an app event asking for
 * network data and logs how many new recommendations are stored in preferences.
 */
package com.ixvozo.family.activity;

import android.content.Intent;
import android.view.View;

import com.ixvozo.family.events.AppEvent;
import com.ixvozo.family.events.AppEventReceiver;
import com.ixvozo.safevideos.analytics.Analytics;

// The Choose Apps row click listener
class ChooseAppsClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    ChooseAppsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        AppEventReceiver.sendEvent(AppEvent.NETWORK_DOWNLOAD_DATA);
        
        // The count defaults to 0 when the key is absent and is turned into a String by
        // concatenation for the analytics label; for example, 3 becomes "3".
        String counter = activity.prefs.getInt("new_recommendation_number", 0) + "";
        Analytics.trackEvent(activity, "ParentalSettings", "ChooseApps", counter, null);
        Intent in = new Intent(activity.appContext, ChooseAppsActivity.class);
        // Request code 345 is the same code the videos row uses.
        activity.startActivityForResult(in,345);
    }

};
