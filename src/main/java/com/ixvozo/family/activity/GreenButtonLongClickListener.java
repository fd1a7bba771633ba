/*
 * Reports success on a long press only when the green button, number 2, is the target; returning
 * true stops the short-click failure from also firing.
 */
package com.ixvozo.family.activity;

import android.view.View;

class GreenButtonLongClickListener implements View.OnLongClickListener {
	
	final PressToUnlockActivity activity;
	
	GreenButtonLongClickListener(PressToUnlockActivity activity) {
		this.activity = activity;
		
	}


	@Override
	public boolean onLongClick(View v) {
		 
	     if (activity.targetButton == 2) {
	     	activity.onUnlockResult(true);
	     } else {
	    	activity.onUnlockResult(false);
	     }
	     return true;
     
	}

}
