/*
 * Presents the activation screen. onCreate initializes app recommendations, starts TKService,
 * builds the layout with a shared typeface and two tappable policy links, and then waits for the
 * activate button. The caller learns the outcome only from the result code. Pressing activate
 * sends a command to TKService, sets 6 and finishes. Backing out sets 7.
 */
package com.ixvozo.family.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvozo.shared.AppLog;
import com.ixvozo.family.R;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.safevideos.analytics.Analytics;
import com.ixvozo.toolkit.TKService;

/**
 * Simple activity class with the responsibility of preparing and presenting 
 * the user with activation info.
 */
public class Activation extends Activity implements OnClickListener{
	
	/**
	 * Opened in onCreate on the application-wide "AppFirstLaunchPrefs" file in private mode.
	 */
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
					
		AppRecommendations.initialize(getApplicationContext());
		prefs =  getApplicationContext().getSharedPreferences("AppFirstLaunchPrefs", Context.MODE_PRIVATE);

		startService(new Intent(this, TKService.class));
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activation);

		final TextView agreeText = (TextView) this.findViewById(R.id.text_agreeing);
		agreeText.setText(this.getString(R.string.activation_agreeing));
		
		// Modify the typeface for the top/bottom text boxes and the title
		final Typeface tf = AppLog.getTypeface();
		final TextView top = (TextView) this.findViewById(R.id.body_text_top);
		final TextView bottom = (TextView) this.findViewById(R.id.body_text_bottom);
		final TextView title = (TextView) this.findViewById(R.id.welcome);

		top.setTypeface(tf);
		bottom.setTypeface(tf);
		title.setTypeface(tf);
		
		// Generate a link for the terms and conditions.
		final String termsText = this.getString(R.string.activation_terms);
		SpannableString linked = new SpannableString(termsText);
		// The URLSpan runs from 0 to the string's length, so the whole terms text is one link.
		linked.setSpan(new URLSpan("http://www.vendor.example/static/terms-mobile"), 0, termsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView textView = (TextView) findViewById(R.id.text_terms_hyperlink);
		textView.setText(linked);
		// Without LinkMovementMethod the TextView doesn't route taps to the URLSpan, so the link
		// would show but not open.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		

		// Now generate the link for the privacy policy.
		final TextView andText = (TextView) this.findViewById(R.id.text_and);
		andText.setText(this.getString(R.string.activation_and));
		
		final String policyText = this.getString(R.string.activation_policy);
		SpannableString policyLinked = new SpannableString(policyText);
		policyLinked.setSpan(new URLSpan("http://www.vendor.example/privacy"), 0, policyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Reuses the textView variable for the second link. The terms view is already fully set up
		// above, so nothing is lost.
		textView = (TextView) findViewById(R.id.text_agreeing_hyperlink);		
		textView.setText(policyLinked);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button button = (Button) this.findViewById(R.id.activate_button);
		button.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {			 
		super.onStart();
		Analytics.trackScreen(this, "Activation");
	}

	@Override
	public void onBackPressed() {
		// Distinct result code for leaving without activating
		setResult(7);
		// setResult has to come before super.onBackPressed, which finishes the activity and
		// delivers whatever result was set.
		super.onBackPressed();
	}
	


	@Override
	public void onClick(View v) {
		TKService.sendCommand(this, 
				1000, 
				0x03ea, 
				null);
		
		// Finish this activity and report the activation to the caller
		setResult(6);
		finish();
	}
}
