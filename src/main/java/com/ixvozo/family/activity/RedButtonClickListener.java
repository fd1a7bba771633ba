/*
 * Treats an ordinary short tap on the red button as a failed unlock attempt.
 */
package com.ixvozo.family.activity;

import android.view.View;

class RedButtonClickListener implements View.OnClickListener {
	
	final PressToUnlockActivity activity;
	
	RedButtonClickListener(PressToUnlockActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.onUnlockResult(false);		
	}

}
