/*
 * Runs when the menu control is tapped. It builds a new dialog from the stored builder, lets an
 * outside tap dismiss it, removes its title, pins it to the top right and shows it, keeping it in
 * the activity's menuDialog field.
 */
package com.ixvozo.family.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.ixvozo.safevideos.analytics.Analytics;

// Called when the menu must be shown
class SettingsMenuOpenListener implements View.OnClickListener {

    final SettingsActivity activity;
    final AlertDialog.Builder builder;

    SettingsMenuOpenListener(SettingsActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(activity, "ParentalSettings", "Menu",
                null, null);
        // A fresh dialog is created from the same builder on every tap, and it replaces the
        // previous reference held in menuDialog.
        activity.menuDialog = builder.create();
        activity.menuDialog.setCanceledOnTouchOutside(true);
        // The no-title feature has to be requested before show, because window features cannot be
        // requested once the dialog's content has been set.
        activity.menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.menuDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
        activity.menuDialog.show();
    }
};
