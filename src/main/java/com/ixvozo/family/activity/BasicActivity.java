package com.ixvozo.family.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvozo.family.R;
import com.ixvozo.family.settings.ParentalSettingsFragment;
import com.ixvozo.family.utils.BaseActivity;

public class BasicActivity extends BaseActivity
{	  
	/** Called when the activity is first created. */
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The feature is requested before setContentView, as the platform requires. The null check
		// covers themes that provide no action bar.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView( R.layout.activity_basic );
		
		// Hide the default action bar
		if (this.getActionBar() != null)
		{
			getActionBar().hide();
		}
		
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		// A new fragment is built on every onCreate, including recreation after a configuration
		// change.
		ParentalSettingsFragment frag = new ParentalSettingsFragment();
		transaction.replace(R.id.content, frag, "content");
		transaction.commit();
	}

	/** "Start child mode" of the settings layout: child mode is set up here, so the settings close. */
	public void onProceed(View view)
	{
		onBackPressed();
	}

	
}
