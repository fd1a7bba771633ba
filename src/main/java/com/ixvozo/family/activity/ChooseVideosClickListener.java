/*
 * Logs the tap on the videos settings row, then opens the video-choice screen for a result.
 */
package com.ixvozo.family.activity;

import android.content.Intent;
import android.view.View;

import com.ixvozo.safevideos.analytics.Analytics;

// The Choose Videos row click listener
class ChooseVideosClickListener implements View.OnClickListener {
    
    final SettingsActivity activity;
    ChooseVideosClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Analytics.trackEvent(activity, "ParentalSettings", "ChooseVideos", null, null);
        Intent in = new Intent(v.getContext(), ChooseVideos.class);
        // Request code 345 is shared with the apps row, so a result handler keyed only on the code
        // cannot tell these two screens apart.
        activity.startActivityForResult(in, 345);
    }

};
