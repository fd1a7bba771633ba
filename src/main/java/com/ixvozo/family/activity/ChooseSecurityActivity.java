/*
 * Lists the security options. It reads the saved "securityType", which is 0 when unset, and fills
 * a list from a ChooseSecurityAdapter built around this activity. Item taps and the close button
 * are handed to listeners.
 */
package com.ixvozo.family.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

public class ChooseSecurityActivity extends BaseActivity
{
	private ListView securityList = null;

	/**
	 * Read only once, in onCreate, so later changes to the preference don't reach this field.
	 */
	int securityType = 0;
	ChooseSecurityAdapter securityAdapter;

	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView( R.layout.security_list );
		
		securityType = prefs.getInt("securityType", 0);

		// Change the top title text
		final TextView title = (TextView) findViewById(R.id.titleMessage);
		title.setText( this.getString(R.string.title_choose_security) );
		
		securityList = (ListView) findViewById(R.id.security_list);
		securityList.setCacheColorHint(Color.TRANSPARENT);
		// Because the items can't take focus, a row tap goes to the list's item click listener
		// rather than to a child view.
		securityList.setItemsCanFocus(false);

		securityAdapter = new ChooseSecurityAdapter(this, this);
		securityAdapter.notifyDataSetChanged();		

		securityList.setAdapter(securityAdapter);
		securityList.setOnItemClickListener(new ChooseSecurityItemClickListener(this));

		final Button homeButton = (Button) findViewById(R.id.home);
		homeButton.setBackgroundResource(R.drawable.ab_appland_setpassword);
		homeButton.setOnClickListener(new ChooseSecurityCloseListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		app.markResumed();	
		
		// Redraws the rows each time the screen returns to the foreground, such as after another
		// screen was on top.
		securityAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		Analytics.trackScreen(this, "ChildLock");
	}

	@Override
	protected void onStop()
	{
		super.onStop();	
	}
}
