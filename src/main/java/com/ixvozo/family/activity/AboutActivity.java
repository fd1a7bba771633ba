/*
 * Shows the about screen: after inflating the layout it sets the title text, gives the home button
 * its artwork and a listener built around this activity, and makes the email line an underlined,
 * clickable link. onStart records a screen view named "About".
 */
package com.ixvozo.family.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

public class AboutActivity extends BaseActivity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState ); 

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.about );

		// Change the top title text
		final TextView title = (TextView) findViewById(R.id.titleMessage);
		title.setText( this.getString(R.string.about_action_bar) );

		final Button homeButton = (Button) findViewById(R.id.home);
		homeButton.setBackgroundResource(R.drawable.ab_about);
		homeButton.setOnClickListener(new AboutBackListener(this));

		final TextView tv = (TextView) findViewById(R.id.text_email_link);

		// OR-ing in the flag keeps the paint flags the view already has, such as antialiasing, and
		// only adds the underline.
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv.setOnClickListener(new AboutEmailListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackScreen(this, "About");
	}
}
