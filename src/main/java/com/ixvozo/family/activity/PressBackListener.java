/*
 * Passes a tap on the press-to-unlock screen's back control to the activity's back handling.
 */
package com.ixvozo.family.activity;

import android.view.View;

class PressBackListener implements View.OnClickListener {
	
	final PressToUnlockActivity activity;
	
	
	PressBackListener(PressToUnlockActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		
	}

}
