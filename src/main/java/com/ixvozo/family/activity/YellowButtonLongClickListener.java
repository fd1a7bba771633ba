package com.ixvozo.family.activity;

import android.view.View;

/**
 * Class to handle Long click events, for determining if the unlock is successful of not; the user holds the correct
 * button.
 *
 */
class YellowButtonLongClickListener implements View.OnLongClickListener {
	
	final PressToUnlockActivity activity;
	
	YellowButtonLongClickListener(PressToUnlockActivity activity) {
		this.activity = activity;
		
	}



	@Override
	public boolean onLongClick(View v) {
		 
		// Succeeds only when targetButton is 4. Returning true consumes the long press, so no
		// click follows.
		if (activity.targetButton == 4) {
			activity.onUnlockResult(true);
		} else {
			activity.onUnlockResult(false);
		}		
		return true;
     
	}

}
