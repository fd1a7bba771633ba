/*
 * Treats an ordinary short tap on the blue button as a failed unlock attempt.
 */
package com.ixvozo.family.activity;

import android.view.View;

class BlueButtonClickListener implements View.OnClickListener {
	
	
	final PressToUnlockActivity activity;
	
	BlueButtonClickListener(PressToUnlockActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.onUnlockResult(false);
		
	}

}
