/*
 * Shows a tabbed screen in which the action-bar tabs are built one per page of a
 * SectionsPagerAdapter. Selecting a tab moves the ViewPager to the same index, and pager page
 * changes are handled by a MainPageChangeListener. Each resume posts a MainRestartTask to the main
 * thread's message queue.
 */
package com.ixvozo.family.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ixvozo.family.R;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener {
	
	public static int restartCount = 0;
    SectionsPagerAdapter tabPagerAdapter;
    ActionBar actionBar;
    ViewPager viewPager;
    
    /**
     * Tells lint that the action-bar calls are meant for Ice Cream Sandwich and later.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
	    tabPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
	        
	    actionBar = getActionBar();       
	    actionBar.setHomeButtonEnabled(false);
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);        
	    
	    viewPager = (ViewPager) findViewById(R.id.pager);
	    viewPager.setAdapter(tabPagerAdapter);
	    viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	        
	    // Tabs are added in page order, so a tab's position equals the page index that
	    // onTabSelected passes to the pager.
	    for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
	        actionBar.addTab(actionBar.newTab()
	                .setText(tabPagerAdapter.getPageTitle(i))
	                .setTabListener(this));
	    }       
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// The Handler is bound to the main looper, so the task runs after onResume has returned.
		new Handler().post(new MainRestartTask(this));
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		
	}	
}
