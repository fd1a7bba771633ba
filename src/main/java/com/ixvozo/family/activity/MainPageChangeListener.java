/*
 * Mirrors every page swipe onto the action bar by selecting the navigation item with the same
 * index, so pages and items must line up.
 */
package com.ixvozo.family.activity;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class MainPageChangeListener extends SimpleOnPageChangeListener {
	
	final MainActivity activity;
	
	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onPageSelected(int position) {
		
        activity.actionBar.setSelectedNavigationItem(position);
        
    }

}
