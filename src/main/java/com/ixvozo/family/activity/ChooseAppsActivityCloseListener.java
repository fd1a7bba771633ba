/*
 * Closes the app-choice activity by calling finish on it when its close control is tapped.
 */
package com.ixvozo.family.activity;

import android.view.View;

class ChooseAppsActivityCloseListener implements View.OnClickListener {
    
    final ChooseAppsActivity activity;
    ChooseAppsActivityCloseListener(ChooseAppsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish(); 
    }
};
