/*
 * Handles the reset dialog's continue button: logs it, clears the saved PIN through the app
 * object, opens CreatePinActivity for a result and closes the dialog.
 */
package com.ixvozo.family.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ixvozo.safevideos.analytics.Analytics;

class PinResetListener implements View.OnClickListener {
	
	final EnterPinActivity activity;
	final AlertDialog dialog;
	
	PinResetListener(EnterPinActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// log continue button clicked 
        Analytics.trackEvent(activity, "Unlock", "PINReset", "Continue", null);
        
        // reset the pin
        activity.app.resetPin();
		
        // start create pin activity
        Intent intent = new Intent(activity.getApplicationContext(), CreatePinActivity.class);
        intent.putExtra("masterPIN", 3);
        
        // Request code 3 is how the result comes back to this activity's onActivityResult; the
        // extra masterPIN carries the same value.
        activity.startActivityForResult(intent, 3);
        
        dialog.dismiss();
		
	}

}
