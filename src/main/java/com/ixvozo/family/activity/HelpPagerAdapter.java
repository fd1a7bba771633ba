package com.ixvozo.family.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.u;

import com.ixvozo.family.TutorialPageFragment;

/**
 * Creates a new TutorialPageFragment for each position of the help pager.
 */
public class HelpPagerAdapter extends u {
	
	final HelpActivity activity;
	
	public HelpPagerAdapter(HelpActivity activity, n fm) {
		 super(fm);
		 this.activity = activity;
	 }

	@Override
	public Fragment a(int position) {
		
		Bundle bundle = new Bundle();
		// The fragment learns its page only from the "position" argument.
		bundle.putInt("position", position);
		
		Fragment fragment = new TutorialPageFragment();
		fragment.b(bundle);
		return fragment;
	}
	
	@Override
	public int b() {
		// Fixed at 2, matching the two indicator dots in HelpPageChangeListener.
		return 2;
	}


}
