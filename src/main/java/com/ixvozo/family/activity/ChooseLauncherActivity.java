package com.ixvozo.family.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ViewAnimator;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;

public class ChooseLauncherActivity extends BaseActivity
{
	/**
	 * Called when the activity is first created. 
	 *
	 */
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_launcher);
	}


	@Override
	protected void onResume()
	{
		super.onResume();

		// Check our application and determine if the user chose the correct setting
		final FamilyApplication app = (FamilyApplication) this.getApplication();

		PackageManager pm = getPackageManager();

		// Enable the launcher activity
		enableLauncherActivity(pm);
		
		if (app.isLauncherDefault() == false)
		{	
			// Both runnables are posted to the main looper. They run after onResume returns,
			// finish runnable first, in posting order.
			postSetup(app);
			
			// Toggle the fake home so the home chooser shows up
			switchToFakeHome(pm);
						
			postShowFirstStep();

		}
		else
		{			
			// Already the default launcher, so this just goes home.
			startHomeScreen();
		}		
	}
	
	private void enableLauncherActivity(PackageManager pm) {
		ComponentName component = new ComponentName(getApplicationContext(), LauncherActivity.class);
		pm.setComponentEnabledSetting(	component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	/** Posts the finishing runnable on a handler **/
	private void postSetup(final FamilyApplication app)
	{
		new Handler().post(new ChooseLauncherFinishRunnable(this, app));
	}
	
	/** 
	 * Enables the fake home, starts the home intent, then disables the fake home again.
	 **/
	private void switchToFakeHome(final PackageManager pm)
	{	
		ComponentName component = new ComponentName(getApplicationContext(), FakeHome.class);
		// DONT_KILL_APP keeps this process alive while it changes the state of its own components.
		pm.setComponentEnabledSetting(	component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				
		this.startHomeScreen();
				
		component = new ComponentName(getApplicationContext(), FakeHome.class);
		pm.setComponentEnabledSetting(	component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		
		
	}
	
	/** Posts the waiting runnable on a handler */
	private void postShowFirstStep()
	{
		new Handler().post(new ChooseLauncherRunnable(this));
		
	}
	
	/** Shows the instructions of the given set-up step: child "step" of the steps view **/
	void showStep(int step)
	{
		((ViewAnimator) findViewById(R.id.launcher_steps)).setDisplayedChild(step);
	}
	

	
	/** Starts a home screen intent **/
	private void startHomeScreen()
	{
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(homeIntent);
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		finish();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		app.releaseSession();
	}
	
	
}
