/*
 * Keeps the help screen's two page dots matching the selected page and logs each selection with
 * its position as text; scrolling callbacks are ignored.
 */
package com.ixvozo.family.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

class HelpPageChangeListener implements OnPageChangeListener {
	
	final HelpActivity activity;
	
	
	HelpPageChangeListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
		// log page changed
		Analytics.trackEvent(activity, "Help", "PageSelected", String.valueOf(position), null);
				
		// set the correct page indicator dot
		if (position == 0) {
			// Position 0 lights the first dot; any other position, such as 1, lights the second,
			// so only two pages are expected.
			activity.page1Indicator.setImageResource(R.drawable.tour_dot_selected);
			activity.page2Indicator.setImageResource(R.drawable.tour_dot_unselected);
		} else {
			activity.page1Indicator.setImageResource(R.drawable.tour_dot_unselected);
			activity.page2Indicator.setImageResource(R.drawable.tour_dot_selected);
		}
		
	}

}
