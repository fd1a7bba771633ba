/*
 * Counts each finger-down on the red button in pressCount and returns false so click and
 * long-click handling still receive the touch.
 */
package com.ixvozo.family.activity;

import android.view.MotionEvent;
import android.view.View;

class RedButtonTouchListener implements View.OnTouchListener {
	
	final PressToUnlockActivity activity;
	
	RedButtonTouchListener(PressToUnlockActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.pressCount +=1;
				break;
			default:
				break;
		}
		
		return false;
	}

}
