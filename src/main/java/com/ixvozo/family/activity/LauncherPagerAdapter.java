package com.ixvozo.family.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.w;

import com.ixvozo.family.AppsPageFragment;

class LauncherPagerAdapter extends w {
	
	
	final LauncherActivity activity;
	public LauncherPagerAdapter(LauncherActivity activity, n fm){
			
		super(fm);
		this.activity = activity;
	}
		
	
	@Override
	public Fragment a(int i) {
		
		
		// Each page is the AppsPageFragment for index i.
		return AppsPageFragment.newInstance(i);
		
	}
	
	@Override
	public int b() {
		
		// The count is asked of the activity on every call rather than stored here.
		int pageCount = activity.computePageCount(); 
		
		return pageCount;
		
	}

}
