package com.ixvozo.family.settings;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

/**
 * Pager positions must equal tab indices, which createTab assigns as 0 and 1.
 */
class PageChangeListener extends SimpleOnPageChangeListener {
	final ChooseAppsFragment fragment;

	PageChangeListener(ChooseAppsFragment fragment){
		this.fragment = fragment;
	}
	
	// keeps the selected action bar tab in step with the pager
	@Override
	public void onPageSelected(int position) {
		ParentalSettingsFragment.actionBar.setSelectedNavigationItem(position);
	}
}
