/*
 * Logs the child-mode menu tap and starts the unlock flow with arguments false and 1, where the
 * exit button passes 5.
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.safevideos.analytics.Analytics;

class MenuClickListener implements View.OnClickListener {
	
	final LauncherActivity activity;
	
	
	MenuClickListener(LauncherActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		
		// log event
		Analytics.trackEvent(activity, "ChildMode", "Menu", null, null);
		activity.startUnlockActivity(false, 1);
		
	}

}
