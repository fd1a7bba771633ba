/*
 * Sends a tap on the PIN-creation screen's back control to the activity's back handling.
 */
package com.ixvozo.family.activity;

import android.view.View;

class CreatePinBackListener implements View.OnClickListener {

	final CreatePinActivity activity;
	
	
	CreatePinBackListener(CreatePinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		
	}

}
