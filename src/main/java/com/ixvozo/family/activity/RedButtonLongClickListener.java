/*
 * Reports success on a long press only when the red button, number 3, is the target; returning
 * true stops the short-click failure from also firing.
 */
package com.ixvozo.family.activity;

import android.view.View;

class RedButtonLongClickListener implements View.OnLongClickListener {
	
	final PressToUnlockActivity activity;
	
	RedButtonLongClickListener(PressToUnlockActivity activity) {
		this.activity = activity;
		
	}


	@Override
	public boolean onLongClick(View v) {
		 
	     if (activity.targetButton == 3) {
	     	activity.onUnlockResult(true);
	     } else {
	    	activity.onUnlockResult(false);
	     }
	     return true;
     
	}

}
