/*
 * Logs the child-mode exit tap and starts the unlock flow with arguments false and 5, where the
 * menu button passes 1.
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.safevideos.analytics.Analytics;

class ExitClickListener implements View.OnClickListener {


	
	final LauncherActivity activity;
	
	
	ExitClickListener(LauncherActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		// log event
		Analytics.trackEvent(activity, "ChildMode", "Exit", null, null);
		activity.startUnlockActivity(false, 5);
		
	}

}
