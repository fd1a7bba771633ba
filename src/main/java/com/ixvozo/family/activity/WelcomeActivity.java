/*
 * Routes app start through the license screen and then to the launcher chooser. onResume starts
 * Activation with request 1 until agreement is stored in licesing.pref, and otherwise opens
 * ChooseLauncherActivity with request 2. onActivityResult stores agreement on result 6, closes
 * this screen when the chooser returns, and logs an app start each time a result arrives.
 * chooserOpened is set whenever the chooser is launched and keeps onResume from launching it
 * again.
 */
package com.ixvozo.family.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.ixvozo.base.LicenseBaseActivity;
import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.events.AppEvent;
import com.ixvozo.family.events.AppEventReceiver;
import com.ixvozo.family.utils.AppsFlyerHelper;
import com.ixvozo.safevideos.analytics.Analytics;

public class WelcomeActivity extends LicenseBaseActivity {

	private boolean chooserOpened = false;

	private void openChooseLauncher() {
		chooserOpened = true;
		Intent intent = new Intent(this, ChooseLauncherActivity.class);
		startActivityForResult(intent, 2);
	}

	private boolean isLicenseAccepted() {

		SharedPreferences settings = getSharedPreferences("licesing.pref", Context.MODE_PRIVATE);
		return settings.getBoolean("key_is_agreed_on_license", false);

	}

	private void trackAppStart() {
		// The application uid is fetched only while it is null, and the field is then read again
		// for the event.
		if (FamilyApplication.getInstance().uid == null) {
			FamilyApplication.getInstance().getUid(this);
		}

		Analytics.trackEvent(this, "AppStarted", "AppStarted", FamilyApplication.getInstance().uid, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any return from the chooser closes this screen, whatever its result code, and the checks
		// below still run.
		if (requestCode == 2) {
			finish();
		}

		if (resultCode == 6) {

			Analytics.trackScreen(this, "Tutorial");

			SharedPreferences settings = getSharedPreferences("licesing.pref", 0);
			settings.edit().putBoolean("key_is_agreed_on_license", true).commit();

			// onActivityResult runs before onResume, so opening the chooser here sets
			// chooserOpened in time to keep the following onResume from starting it a second time.
			openChooseLauncher();

		} else if (resultCode == 7) {
			finish();
		}
		trackAppStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_launcher);

		AppsFlyerHelper.initAppsFlyer(this);
		AppsFlyerHelper.trackLaunch(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume. It shows the license screen (request 1) until agreement is stored,
		// and the launcher chooser after that, unless the accept already opened it.
		if (!isLicenseAccepted()) {
			Intent intent = new Intent(this, Activation.class);
			startActivityForResult(intent, 1);
		} else if (!chooserOpened) {
			openChooseLauncher();
		}

		AppEventReceiver.sendEvent(AppEvent.NETWORK_DOWNLOAD_DATA);
	}
}
