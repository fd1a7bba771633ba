package com.ixvozo.family.activity;

import android.support.v4.view.bz;

class MainPageChangeListener extends bz {
	
	final MainActivity activity;
	
	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void a(int position) {
		
        // Keeps the action bar's selected navigation item in line with the pager position.
        activity.actionBar.setSelectedNavigationItem(position);
        
    }

}
