/*
 * Builds the two-tab app chooser. It fills ParentalSettingsFragment's shared static fields, sets
 * up the tabbed action bar and attaches a two-page ViewPager whose page changes select the
 * matching tab.
 */
package com.ixvozo.family.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.shared.AppLog;

public class ChooseAppsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_main,
				container, false);

		// activity and layoutInflater must be set first, because setupActionBar and createTab read
		// them.
		ParentalSettingsFragment.activity = (BaseActivity) getActivity();
		ParentalSettingsFragment.layoutInflater = inflater;

		FragmentManager fragmentManager = ParentalSettingsFragment.activity
				.getSupportFragmentManager();
		FamilyApplication.initThumbnails(fragmentManager);
		// setupActionBar fills actionBar and actionBarView, which the tab and icon lines below
		// rely on.
		ParentalSettingsFragment.setupActionBar();

		ChooseAppsPagerAdapter pagerAdapter = new ChooseAppsPagerAdapter(
				fragmentManager);

		ParentalSettingsFragment.viewPager = (ViewPager) AppLog.findView(rootView, R.id.pager);

		ParentalSettingsFragment.viewPager.setAdapter(pagerAdapter);

		// Tab positions 0 and 1 match the pager adapter's pages and titles.
		ParentalSettingsFragment.actionBar
				.addTab(ParentalSettingsFragment.createTab("KID FRIENDLY APPS", 0));
		ParentalSettingsFragment.actionBar.addTab(ParentalSettingsFragment.createTab("MY APPS", 1));

		ParentalSettingsFragment.actionBarView.findViewById(R.id.icon).setOnClickListener(new FinishClickListener(this));
		ParentalSettingsFragment.viewPager.setOnPageChangeListener(new PageChangeListener(this));

		return rootView;

	}

}
