/*
 * On each page selection, clears all launcher page dots, lights the one at the new position,
 * records it as currentPage and logs it.
 */
package com.ixvozo.family.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

class LauncherPageChangeListener implements OnPageChangeListener {
	
	final LauncherActivity activity;
	
	LauncherPageChangeListener(LauncherActivity activity) {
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
		
		// Resetting first leaves exactly one dot lit; the next step assumes the indicator layout
		// has an ImageView child at every page index.
		activity.resetPageDots();
		
		// set the current page indicator selected
		((ImageView) activity.pageIndicatorLayout.getChildAt(position)).setImageResource(R.drawable.pagedot_selected);
		
		// save the current page
		activity.currentPage = position;
		Analytics.trackEvent(activity.appContext, "ChildMode", "PageSelected", String.valueOf(activity.currentPage), null);
		
	}


}
