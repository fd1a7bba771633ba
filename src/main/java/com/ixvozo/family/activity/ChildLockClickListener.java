/*
 * Logs the tap on the child-lock settings row, then opens the security-choice screen for a result.
 */
package com.ixvozo.family.activity;

import android.content.Intent;
import android.view.View;

import com.ixvozo.safevideos.analytics.Analytics;

// The Child lock Row click listener
class ChildLockClickListener implements View.OnClickListener {
    
    final SettingsActivity activity;
    ChildLockClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Analytics.trackEvent(activity, "ParentalSettings", "SetChildLock", null, null);
        Intent in = new Intent(v.getContext(), ChooseSecurityActivity.class);
        in.putExtra("action", 2);
        // Request code 234 lets this screen's result, when it returns to the settings activity, be
        // told apart from the 345 that the apps and videos rows use.
        activity.startActivityForResult(in, 234);
    }
};
