/*
 * Routes a tap on the About screen's back control to the activity's own back handling.
 */
package com.ixvozo.family.activity;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	
	final AboutActivity activity;
	
	AboutBackListener(AboutActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		
	}

}
