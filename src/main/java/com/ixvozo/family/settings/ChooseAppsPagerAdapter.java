/*
 * Supplies the chooser's two pages: position 0 is KidFriendlyAppsFragment and any other position
 * is MyAppsFragment; the titles match the action bar tab names.
 */
package com.ixvozo.family.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ChooseAppsPagerAdapter extends FragmentPagerAdapter {

	public ChooseAppsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = new KidFriendlyAppsFragment();
		switch (i) {
		case 0:
			fragment = new KidFriendlyAppsFragment();
			break;
		default:
			fragment = new MyAppsFragment();
			break;
		}
		Bundle args = new Bundle();
		// The "object" argument is one-based, so page 0 gets 1 and page 1 gets 2.
		args.putInt("object", i + 1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position == 0 ? "KID FRIENDLY APPS" : "MY APPS";
	}
}
