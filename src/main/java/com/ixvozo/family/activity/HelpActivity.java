/*
 * Shows a swipeable help pager on the shared activity_init layout, with its continue button
 * relabelled as "done". Page changes go to HelpPageChangeListener, which receives this activity
 * and so can reach the two page indicator fields. The continue button logs an analytics event and
 * closes the screen. Result codes 6 and 7 from child screens are handled as on the PIN screens.
 */
package com.ixvozo.family.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

public class HelpActivity extends BaseActivity {

	private ViewPager pager;
	private PagerAdapter adapter;

	/**
	 * Package-private rather than private, so the page change listener created in onCreate can
	 * reach them through the activity.
	 */
	ImageView page1Indicator;
	ImageView page2Indicator;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 6 saves license agreement in the separate preferences file; result code 7
		// closes help.
		if (resultCode == 6) {
			SharedPreferences activityPrefs = getSharedPreferences(
					"licesing.pref", 0);
			activityPrefs.edit().putBoolean("key_is_agreed_on_license", true)
					.commit();
		} else if (resultCode == 7) {
			finish();
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	public void onContinueButtonClicked(View view) {
		Analytics.trackEvent(this, "Help", "Done", null, null);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Reuses the activity_init layout, so the button text is replaced here rather than taken
		// from the layout.
		setContentView(R.layout.activity_init);

		adapter = new HelpPagerAdapter(this, getSupportFragmentManager());

		Button btnContinue = (Button) findViewById(R.id.btnContinue);
		btnContinue.setText(getString(R.string.button_help_done));

		pager = (ViewPager) findViewById(R.id.pager);
		page1Indicator = (ImageView) findViewById(R.id.page1);
		page2Indicator = (ImageView) findViewById(R.id.page2);

		// The adapter is attached before the listener, so the first page is in place before any
		// page change is reported.
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new HelpPageChangeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackScreen(this, "Help");
	}
}
