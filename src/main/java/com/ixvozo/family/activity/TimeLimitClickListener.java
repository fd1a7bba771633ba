/*
 * Steps the time limit to the next value in the limits array on each tap, wrapping back to the
 * first. It also resets and reschedules the limit timer, stores the new value and clears
 * "limit_tmp", then shows and logs the new label.
 */
package com.ixvozo.family.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

import java.util.Arrays;

// Time limit row click listener
class TimeLimitClickListener implements View.OnClickListener {


    final SettingsActivity activity;
    final int[] limits;
    TimeLimitClickListener(SettingsActivity activity, int[] limits) {
        this.activity = activity;
        this.limits = limits;
    }
    
    @Override
    public void onClick(View v) {
        activity.app.resetLimit();
        activity.app.scheduleLimitTimer();
        String limitText = "";
        int limit = activity.prefs.getInt("limit", 0);
        // binarySearch requires limits sorted in ascending order; a stored limit that is not in
        // the array gives a negative index, so nothing is saved and both the label and the event
        // text stay empty.
        int index = Arrays.binarySearch(limits, limit);
        if (index >= 0) {
            index++;
            // For example, with limits {0, 30, 60} and 60 stored, index goes from 2 to 3, then 3 %
            // 3 = 0, so the limit wraps to 0 and the no-limit text is shown.
            index = index %limits.length;
            limit = limits[index];
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putInt("limit", limits[index]);
            editor.putLong("limit_tmp", 0);
            editor.commit();
            if (limit == 0) {
                limitText = activity.getResources().getString(R.string.limit_no);
            }
            else {
                // getQuantityString picks the plural form that matches limit and also formats
                // limit into the text.
                limitText = activity.getResources().getQuantityString(R.plurals.limit, limit, limit);
            }
        }
        Analytics.trackEvent(activity, "ParentalSettings", "TimeLimit", limitText, null);
        activity.timeLimitButton.setLowerText(limitText);
        
    }

};
