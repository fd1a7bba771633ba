/*
 * Reports success on a long press only when the blue button, number 1, is the target; returning
 * true stops the short-click failure from also firing.
 */
package com.ixvozo.family.activity;

import android.view.View;

class BlueButtonLongClickListener implements View.OnLongClickListener {
	
	final PressToUnlockActivity activity;
	
	BlueButtonLongClickListener(PressToUnlockActivity activity) {
		this.activity = activity;
		
	}


	@Override
	public boolean onLongClick(View v) {
		 
	     if (activity.targetButton == 1) {
	     	activity.onUnlockResult(true);
	     } else {
	    	activity.onUnlockResult(false);
	     }
	     return true;
     
	}

}
