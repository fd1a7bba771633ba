/*
 * Feeds the help pager exactly two tutorial pages; each getItem builds a fresh
 * TutorialPageFragment carrying its index under the key position.
 */
package com.ixvozo.family.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixvozo.family.TutorialPageFragment;

public class HelpPagerAdapter extends FragmentPagerAdapter {
	
	final HelpActivity activity;
	
	public HelpPagerAdapter(HelpActivity activity, FragmentManager fm) {
		 super(fm);
		 this.activity = activity;
	 }

	@Override
	public Fragment getItem(int position) {
		
		Bundle bundle = new Bundle();
		// Arguments, unlike constructor parameters, are kept by the framework when it recreates
		// the fragment.
		bundle.putInt("position", position);
		
		Fragment fragment = new TutorialPageFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public int getCount() {
		return 2;
	}


}
