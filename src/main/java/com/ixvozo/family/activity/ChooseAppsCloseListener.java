/*
 * Finishes the owning ChooseApps screen when the close control is tapped; nothing is saved at this
 * point.
 */
package com.ixvozo.family.activity;

import android.view.View;

// Closes the activity
class ChooseAppsCloseListener implements View.OnClickListener {
    
    final ChooseApps apps;
    ChooseAppsCloseListener(ChooseApps apps) {
        this.apps = apps;
    }
    @Override
    public void onClick(View v) {
        apps.finish();
        
    }
};
