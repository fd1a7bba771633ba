/*
 * Checks the typed reply to the secret question against the answer stored under secretAnswer in
 * the activity's preferences, ignoring letter case. A match logs success and shows the master PIN
 * message; a mismatch logs failure, shows a toast, stores launcherRunning as 2 and, outside lock
 * mode, ends the activity with RESULT_CANCELED.
 */
package com.ixvozo.family.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

class SecretAnswerListener implements View.OnClickListener {

	final ForgotPinListener parent;
	final View view;
	final AlertDialog dialog;
	
	SecretAnswerListener(ForgotPinListener parent, View view, AlertDialog dialog) {
		this.parent = parent;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		
		final EditText secretAnswer = (EditText) view.findViewById(R.id.secretAnswer);
		
		String savedAnswer = parent.activity.prefs.getString("secretAnswer", null).toLowerCase();
		// Both sides are lowercased, so Paris and PARIS count as the same answer.
		String input = secretAnswer.getText().toString().toLowerCase();
		
		// The dialog closes before the check, so it is gone on either outcome.
		dialog.dismiss();
		
		// check the answer
		if (savedAnswer.equals(input)) {
			Analytics.trackEvent(parent.activity, "Unlock", "SecretQuestion", "Valid", null);
			parent.activity.showMessageDialog(parent.activity.getResources().getString(R.string.master_pin));
		} else {
			Analytics.trackEvent(parent.activity, "Unlock", "SecretQuestion", "Invalid", null);
			// invalid answer - show toast and, unless in lock mode, exit the activity
			parent.activity.showToast(parent.activity.getResources().getString(R.string.invalid_answer), 20.0f);
			
			SharedPreferences.Editor edit = parent.activity.prefs.edit();

			edit.putInt("launcherRunning", 2);
			// commit writes synchronously, so the value is stored before finish runs.
			edit.commit();
			
			
			if (!parent.activity.lockMode) {
				Intent intent = new Intent();
				parent.activity.setResult(Activity.RESULT_CANCELED, intent);
				parent.activity.finish();
			}
		}
		
	}

}
