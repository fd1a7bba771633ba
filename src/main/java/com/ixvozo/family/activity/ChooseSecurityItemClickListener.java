/*
 * Starts the setup screen for the tapped child-lock row. The swipe and press-and-hold rows open
 * their unlock activities with action extra 8. The PIN row opens CreatePinActivity with action 2
 * for a result, under request code 234. Each choice is logged to Analytics first. After any click,
 * even at a position outside 0 to 2, the adapter is told to redraw so the radio buttons reread the
 * stored type.
 */
package com.ixvozo.family.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvozo.safevideos.analytics.Analytics;

final class ChooseSecurityItemClickListener implements AdapterView.OnItemClickListener
{
	final ChooseSecurityActivity	activity;//link to parent class
	ChooseSecurityItemClickListener (ChooseSecurityActivity activity)
	{
		this.activity = activity;
	}//new
	/**
	 * Item click listener
	 */

	public void onItemClick (AdapterView parent, View view, int position,long id)
	{
		if (position == 0) {
			Analytics.trackEvent(activity, "ChildLock", "BySwipe", null, null);
			Intent swipeIntent = new Intent(activity.appContext, SwipeToUnlockActivity.class);
			swipeIntent.putExtra("action", 8);
			activity.startActivity(swipeIntent);
		}
		else if (position == 1) {
			Analytics.trackEvent(activity, "ChildLock", "ByPress", null, null);
			Intent pressToUnlockIntent = new Intent(activity.appContext, PressToUnlockActivity.class);
			pressToUnlockIntent.putExtra("action", 8);
			activity.startActivity(pressToUnlockIntent);
		}
		else if (position == 2) {
			Analytics.trackEvent(activity, "ChildLock", "ByPIN", null, null);
			Intent pin = new Intent(activity.appContext, CreatePinActivity.class);
			pin.putExtra("action", 2);
			activity.startActivityForResult(pin, 234);
		}//else
		activity.securityAdapter.notifyDataSetChanged();
	}
}
