/*
 * Runs the first-run welcome tutorial: onCreate marks the launcher state as 1 and sets up a
 * two-dot tutorial pager, and the Continue button opens ChooseLauncherActivity. onResume decides
 * on each return: with first-run state 2 it reports the app start, moves on to
 * ChooseLauncherActivity and finishes, otherwise it disables the LauncherActivity component.
 * onActivityResult stores the license agreement on result 6, finishes on result 7 and reports the
 * app start in every case.
 */
package com.ixvozo.family.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

public class WelcomeActivity_OLD extends BaseActivity {
    
    private ViewPager pager;
    private PagerAdapter pagerAdapter;

    ImageView firstDot;
    ImageView secondDot;

    /**
     * Package-visible, like the dots, so other classes in this package can read and change it.
     */
    int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        app.setLauncherRunning(1);

        AppRecommendations.initialize(getApplicationContext());

        // Must precede setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_init);
        this.pagerAdapter = new TutorialPagerAdapter(this, getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);

        firstDot = ((ImageView) findViewById(R.id.page1));
        secondDot = (ImageView) findViewById(R.id.page2);

        pager.setAdapter(this.pagerAdapter);
        pager.setOnPageChangeListener(new TutorialPageChangeListener(this));
    }
    
    /**
     * Starts a session if none exists yet and reports the app start to Analytics.
     */
    private void trackAppStart() {
    	// getUid is only called when uid is null, so an existing uid is sent unchanged.
    	if ( null == app.uid )
    	{	
    		app.getUid(this);
    	}
    	Analytics.trackEvent(this, "AppStarted", "AppStarted", app.uid, null);
    }
            
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
   
        // the license was accepted: remember the agreement
        if ( resultCode == 6 )
        {
            Analytics.trackScreen(this, "Tutorial");

            SharedPreferences sharedPref = getSharedPreferences("licesing.pref", MODE_PRIVATE);
            sharedPref.edit().putBoolean("key_is_agreed_on_license",true).commit(); // use commit to perform sync I/O
            
            
        }
        else if (resultCode == 7) { finish(); }
        
        // Runs for every result code, including 7 where finish has already been requested.
        trackAppStart();

    }
   
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
  
    /**
     * Handling of pressing the "Continue" button
     */
    public void onContinueButtonClicked(View v /* v is unnecessary, only required here for syntax by sdk*/){
        
        // The button and main layout are hidden here and shown again in onResume when the user
        // returns.
        Analytics.trackEvent(this, "Tutorial", "Continue", null, null);
        ((Button)findViewById(R.id.btnContinue)).setVisibility(View.GONE);          
        ((RelativeLayout)findViewById(R.id.main)).setVisibility(View.GONE); 
  
        
        startActivity(new Intent(this, ChooseLauncherActivity.class));
        
    }


@Override
    protected void onPause() {
    	
    	super.onPause();
    }
   
    @Override
    protected void onResume() {
    	
    	super.onResume();
    	
    	saveNetworkStatus();
    	
    	((Button)findViewById(R.id.btnContinue)).setVisibility(View.VISIBLE);          
        ((RelativeLayout)findViewById(R.id.main)).setVisibility(View.VISIBLE);  
        PackageManager pm = this.getPackageManager();
        // The session is released on every resume before the first-run state is read.
        app.releaseSession();
        
        int launcherState = getFirstRun();
        // State 2 sends the user straight on to choosing a launcher; this activity finishes so
        // back does not return to it.
        if (launcherState == 2){
        	
        	// report the app start
        	trackAppStart();
        	
            startActivity(new Intent(this, ChooseLauncherActivity.class));
            finish();
           
        }
        else{
        	// Disabling the component keeps LauncherActivity from being started until it is
        	// enabled again; DONT_KILL_APP stops the change from killing the running app.
        	pm.setComponentEnabledSetting(new ComponentName(getApplicationContext(), LauncherActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    
}
