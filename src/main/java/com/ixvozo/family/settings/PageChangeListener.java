package com.ixvozo.family.settings;

import android.support.v4.view.bz;

/**
 * Pager positions must equal tab indices, which createTab assigns as 0 and 1.
 */
class PageChangeListener extends bz {
	final ChooseAppsFragment fragment;

	PageChangeListener(ChooseAppsFragment fragment){
		this.fragment = fragment;
	}
	
	// keeps the selected action bar tab in step with the pager
	@Override
	public void a(int position) {
		ParentalSettingsFragment.actionBar.setSelectedNavigationItem(position);
	}
}
