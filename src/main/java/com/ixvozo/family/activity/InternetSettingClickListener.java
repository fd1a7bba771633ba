/*
 * Cycles the internet setting through three modes, 0 to 1 to 2 and back to 0, on each tap. It
 * shows the label for the new mode, saves the mode under "airplane" and logs the label.
 */
package com.ixvozo.family.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

// The internet setting row onClick listener
class InternetSettingClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    InternetSettingClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        int airplane = 0;
        String text = "";
        int internetMode = activity.getAirplaneStatus(); 
        // The text shown is for the mode being switched to: a current 0 shows upper_internet1 and
        // stores 1, and a current 1 shows upper_internet2 and stores 2.
        if (internetMode == 0) {
            text = activity.getResources().getString(R.string.upper_internet1);
            activity.airplaneButton.setLowerText(text);
            airplane = 1;
        }
        else if (internetMode == 1) {
            text = activity.getResources().getString(R.string.upper_internet2);
            activity.airplaneButton.setLowerText(activity.getResources().getString(R.string.upper_internet2));
            airplane = 2;
        }
        else {
            text = activity.getResources().getString(R.string.upper_internet0);
            activity.airplaneButton.setLowerText(activity.getResources().getString(R.string.upper_internet0));
            airplane = 0;
        }
        // commit writes synchronously, so the new mode is already stored when the analytics event
        // is sent.
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("airplane", airplane);
        editor.commit();
        
        // Send analytics event for the selection
        Analytics.trackEvent(activity, "ParentalSettings", "Internet", text, null);
    }

};
