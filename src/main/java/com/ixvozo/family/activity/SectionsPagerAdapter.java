/*
 * Backs a three-page pager where every position, through either switch branch, gets a new
 * AppsFragment, titled Section 1 to Section 3.
 */
package com.ixvozo.family.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

 
    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

    	Fragment fragment;
    	
        switch (position) {
            case 0:
               
                fragment = new AppsFragment();
                break;
            default:
              
            	fragment = new AppsFragment();
        }

        return fragment;
        
    }

    @Override
    public int getCount() {

        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        
    	// Titles are one-based: position 0 yields Section 1 and position 2 yields Section 3.
    	return "Section " + (position + 1);
    
    }

}
