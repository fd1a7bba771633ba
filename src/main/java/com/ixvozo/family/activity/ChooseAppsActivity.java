/*
 * Hosts two tabs for choosing apps, a kid-friendly list and the user's own apps, and keeps their
 * adapters in static fields so app events can refresh them. onCreate sets up shared thumbnail
 * loading before the tabs exist, builds the selected-apps adapter from the preferences and adds
 * both tabs. onAppEvent reacts to app changes passed in a bundle.
 */
package com.ixvozo.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.recommendations.ChooseAppsAdapter;
import com.ixvozo.family.recommendations.RecommendedAppsAdapter;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

public class ChooseAppsActivity extends BaseActivity
{		
	private LayoutInflater layoutInflater;
	/**
	 * Public and static, so its value is shared by all instances and outlives this activity.
	 */
	public static int selectedTab = 0;
	
	//adapters to be notified on updates
	static ChooseAppsAdapter selectedAppsAdapter;
	/**
	 * Both adapters are static, so they hold whatever was last assigned, across instances.
	 * onCreate replaces selectedAppsAdapter each time.
	 */
	static RecommendedAppsAdapter kidFriendlyAdapter;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_choose_apps );
		
		FamilyApplication.setTimerListener(null);
		// the kid-friendly tab's rows load their icons through it
		FamilyApplication.initThumbnails(getSupportFragmentManager());
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// getActionBar returns null when the window has no action bar, so this line needs a theme
		// that provides one.
		getActionBar().hide();
		
	    selectedAppsAdapter = new ChooseAppsAdapter(this, getPrefs());
	    
		FragmentTabHost mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
	    mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent); 
	    TabSpec kidAppsTabSpec = mTabHost.newTabSpec("KID FRIENDLY APPS").setIndicator("KID FRIENDLY APPS");  	    
	    TabSpec myAppsTabSpec = mTabHost.newTabSpec("MY APPS").setIndicator("MY APPS");


	    // Tab indexes follow the order of the addTab calls: kid-friendly is 0 and my apps is 1.
	    // The getChildAt lookups below depend on that order.
	    mTabHost.addTab(kidAppsTabSpec, ChooseAppsListFragment.class, null); 
	    mTabHost.addTab(myAppsTabSpec, ChooseAppsFragment.class, null); 

	    TextView kidAppsTabTitle = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title); //Tab 1
	    kidAppsTabTitle.setTextColor(Color.WHITE);

        TextView myAppsTabTitle = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title); //Tab 2
        myAppsTabTitle.setTextColor(Color.WHITE);
        
        final View closeButton = findViewById(R.id.icon);
		closeButton.setOnClickListener(new ChooseAppsActivityCloseListener(this));
	}
	
	
	@Override
	public void onAppEvent(final Bundle bundle) {
	      // Both values are cast to String. action must be present, because equalsIgnoreCase is
	      // called on it.
	      final String pkg = (String) bundle.get("packageName");
	      final String action = (String) bundle.get("action");
	      	    
	      if(action.equalsIgnoreCase("update")){
	    	  kidFriendlyAdapter.setItems(FamilyApplication.getInstalledApps());
	    	  //refresh adapters
	    	  kidFriendlyAdapter.notifyDataSetChanged();
	      }else{
		      // For any action other than "update", the activity relaunches itself with its own
		      // intent plus FLAG_ACTIVITY_CLEAR_TOP. It then updates the selection for pkg and
		      // reloads the apps.
		      startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		      selectedAppsAdapter.updateSelection(pkg, action);
		      selectedAppsAdapter.reloadApps();
		      kidFriendlyAdapter.notifyDataSetChanged();
	      }
	}
	
	
	@Override
	protected void onResume() {		
		super.onResume();
		app.markResumed();
	}		
	
	// Track the screen view
	@Override
	protected void onStart()
	{
		super.onStart();
		Analytics.trackScreen(this, "ChooseApps");
	}	
		
}
