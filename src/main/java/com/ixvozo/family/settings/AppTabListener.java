package com.ixvozo.family.settings;

import android.app.ActionBar;
import android.app.FragmentTransaction;

/**
 * Shows the pager page of its tab when the tab is selected.
 */
class AppTabListener implements ActionBar.TabListener {

	final int position;

	AppTabListener(int position){
		this.position = position;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		ParentalSettingsFragment.viewPager.setCurrentItem(position);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
