/*
 * Bound to one keypad button, it appends that button's fixed digit string to the PIN on every tap.
 */
package com.ixvozo.family.activity;

import android.view.View;

class PinButtonListener implements View.OnClickListener {
	
	final String digit;
	final EnterPinActivity activity;
	
	PinButtonListener(EnterPinActivity activity, String digit) {
		this.activity = activity;
		this.digit = digit;
	}

	@Override
	public void onClick(View view) {
		activity.appendDigit(digit);
	}
	
}
