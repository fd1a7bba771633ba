/*
 * Supplies launcher pages built by AppsPageFragment.newInstance for each index, with the page
 * count asked of the activity every time the pager needs it.
 */
package com.ixvozo.family.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixvozo.family.AppsPageFragment;

class LauncherPagerAdapter extends FragmentStatePagerAdapter {
	
	
	final LauncherActivity activity;
	public LauncherPagerAdapter(LauncherActivity activity, FragmentManager fm){
			
		super(fm);
		this.activity = activity;
	}
		
	
	@Override
	public Fragment getItem(int i) {
		
		
		return AppsPageFragment.newInstance(i);
		
	}
	
	@Override
	public int getCount() {
		
		return activity.computePageCount();
		
	}

}
