/*
 * Dismisses the coaching overlay on any tap on the view it is attached to, logging the click
 * before finishing the activity.
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.safevideos.analytics.Analytics;

class CoachingLayerClickListener implements View.OnClickListener {

	final CoachingLayerActivity activity;
	
	CoachingLayerClickListener(CoachingLayerActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		// log event
		Analytics.trackEvent(activity, "CoachingLayerChildMode", "Clicked", null, null);
		activity.finish();
		
	}

}
