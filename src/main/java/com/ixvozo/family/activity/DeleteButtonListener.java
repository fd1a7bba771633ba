/*
 * Forwards each delete-button tap, together with the tapped view, to the activity's onDeleteButton
 * method.
 */
package com.ixvozo.family.activity;

import android.view.View;

class DeleteButtonListener implements View.OnClickListener {
	final CreatePinActivity activity;
	
	DeleteButtonListener(CreatePinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onDeleteButton(view);
	}
}
