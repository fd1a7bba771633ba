/*
 * Does nothing when a dialog button is pressed; attaching it to a button only lets the dialog
 * close, because Android dismisses an alert dialog on a button click.
 */
package com.ixvozo.family.activity;

import android.content.DialogInterface;

// The not-gonna-do-anything Dialog Click Listener
class NoOpDialogListener implements DialogInterface.OnClickListener {
    
    final SettingsActivity activity;
    
    NoOpDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        return;
    }
};
