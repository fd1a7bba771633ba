/*
 * Empties all four PIN digit boxes and the activity's entered PIN, then disables the Confirm
 * button and logs the clear.
 */
package com.ixvozo.family.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

class ClearPinListener implements View.OnClickListener {
	final CreatePinActivity activity;
	
	ClearPinListener(CreatePinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		((EditText) activity.findViewById(R.id.txtPassword1)).setText("");
        ((EditText) activity.findViewById(R.id.txtPassword2)).setText("");
        ((EditText) activity.findViewById(R.id.txtPassword3)).setText("");
        ((EditText) activity.findViewById(R.id.txtPassword4)).setText("");

        // Reset together with the boxes so the next digit starts a fresh PIN; with nothing
        // entered, Confirm is then turned off.
        activity.enteredPin = "";

        ((Button) activity.findViewById(R.id.btnConfirm)).setEnabled(false);
        
        Analytics.trackEvent(activity, "ChoosePIN", "Clear", null, null);
	}
}
