/*
 * Sends a tap on the secret-question screen's back control to the activity's back handling.
 */
package com.ixvozo.family.activity;

import android.view.View;

class SecretQuestionBackListener implements View.OnClickListener {

	
	final SecretQuestionActivity activity;
	
	SecretQuestionBackListener(SecretQuestionActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		
	}

}
