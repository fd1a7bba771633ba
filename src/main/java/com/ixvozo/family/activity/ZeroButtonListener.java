/*
 * Forwards each zero-key tap, with the tapped view, to the activity's onZeroButton method.
 */
package com.ixvozo.family.activity;

import android.view.View;

class ZeroButtonListener implements View.OnClickListener {
	final CreatePinActivity activity;
	
	ZeroButtonListener(CreatePinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onZeroButton(view);
	}
}
