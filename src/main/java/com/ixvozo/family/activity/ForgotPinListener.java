/*
 * Opens the forgot-PIN dialog: it logs the tap, clears the typed digits, shows the stored secret
 * question with an answer box and custom title, and stops the PIN entry timer. The dialog's answer
 * button is handed to SecretAnswerListener, which checks the reply.
 */
package com.ixvozo.family.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

class ForgotPinListener implements View.OnClickListener {

	final EnterPinActivity activity;
	/**
	 * Text of the secret question, shown as given in the dialog's question field.
	 */
	final String question;
	
	ForgotPinListener(EnterPinActivity activity, String question) {
		this.activity = activity;
		this.question = question;
	}
	
	@Override
	public void onClick(View view) {
		Analytics.trackEvent(activity, "Unlock", "PIN", "Forgot", null);
		activity.clearPinFields();
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		LayoutInflater inflater = LayoutInflater.from(activity.appContext);
		
		final View dialogView = inflater.inflate(R.layout.confirm_secret, null);
		builder.setView(dialogView);
    	
		// use the custom title layout
		View customTitleView = inflater.inflate(R.layout.custom_dialog_title, 
				null);
		builder.setCustomTitle(customTitleView);
		 
		TextView questionText = (TextView) dialogView.findViewById(R.id.secretQuestion);
		questionText.setText(question);

		//to stop the pin entry timer
		activity.timer.cancel();

		builder.setCancelable(true); 
		// The dialog must exist before the answer button's listener is built, since that listener
		// dismisses this same dialog.
		final AlertDialog dialog = builder.create();
		
		Button answerBtn = (Button) dialogView.findViewById(R.id.positive_button);
		answerBtn.setOnClickListener(new SecretAnswerListener(this, dialogView, dialog));
		
		dialog.show();
	}

}
