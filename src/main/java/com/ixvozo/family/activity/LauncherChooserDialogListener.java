/*
 * Opens the launcher-choice screen and closes the settings screen when a dialog button is pressed.
 */
package com.ixvozo.family.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

// The Choose Launcher Click Listener
class LauncherChooserDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity settingsActivity;
    final Context context;
    LauncherChooserDialogListener(SettingsActivity settingsActivity, Context context) {
        this.settingsActivity = settingsActivity;
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every dialog button wired to this listener has the
        // same effect.
        Intent in = new Intent(context, ChooseLauncherActivity.class);
        settingsActivity.startActivity(in);
        settingsActivity.finish();
        
    }
};
