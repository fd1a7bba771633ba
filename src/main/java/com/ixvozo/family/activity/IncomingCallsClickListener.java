/*
 * Flips the incoming-calls setting between allowed and blocked on each tap. It updates the row's
 * label, stores the new value under "incomingCalls" and logs the label.
 */
package com.ixvozo.family.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

// The Calls Allow/Deny row click listener
class IncomingCallsClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    IncomingCallsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String text = "";
        int value = activity.getIncomingCalls();
        // Only a stored 1 counts as allowed; any other value, such as 0 or an unexpected number,
        // is treated as blocked, so the tap switches it to 1 (allowed).
        if(value == 1)
        {
            value =0;
            text = activity.getResources().getString(R.string.incoming_blocked);
        }
        else
        {
            value =1;
            text = activity.getResources().getString(R.string.incoming_allowed);
        }
        // The label changes before the preference is written; commit then writes synchronously, so
        // the new value is stored by the time onClick returns.
        activity.incomingCallsButton.setLowerText(text);
        
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("incomingCalls", value);
        editor.commit();
        Analytics.trackEvent(activity, "ParentalSettings", "IncomingCalls", text, null);
        
    }
};
