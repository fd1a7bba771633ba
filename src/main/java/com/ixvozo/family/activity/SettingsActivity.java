/*
 * Builds the parental settings screen: each setup method finds one AppLandingButton, fills its
 * upper and lower text from preferences or resources, and attaches a click listener. onCreate
 * posts SettingsRefreshTask and onActivityResult posts SettingsReloadTask through a Handler, so
 * both run after the current lifecycle callback returns. onResume itself rebuilds only the time
 * limit and airplane buttons, and it may post the coaching layer. Recommended videos are loaded
 * once into a field and reused by isStoredVideo. The proceeding flag links onProceed to
 * onBackPressed, so leaving through the proceed button is not logged as a back press.
 */
package com.ixvozo.family.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.ixvozo.family.R;
import com.ixvozo.family.data.VideoItem;
import com.ixvozo.family.events.AppEvent;
import com.ixvozo.family.events.AppEventReceiver;
import com.ixvozo.family.ui.AppLandingButton;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsActivity extends BaseActivity {

	/**
	 * Preference key read by checkCoaching; a missing value counts as true, so the coaching layer
	 * is posted until something stores false.
	 */
	public static String PREF_SHOW_PARENTAL = "showParentaLCL";

	Context activity;

	/**
	 * Shown by the menu key in onKeyDown only when not null.
	 */
	AlertDialog menuDialog = null;

	private AppLandingButton chooseAppsButton = null;
	private AppLandingButton chooseVideosButton = null;
	AppLandingButton incomingCallsButton = null;
	AppLandingButton airplaneButton = null;
	AppLandingButton timeLimitButton = null;

	private AppLandingButton passwordButton = null;

	/**
	 * Set by onProceed so that the onBackPressed it may call skips the Back analytics event.
	 */
	boolean proceeding = false;

	/**
	 * Filled on the first isStoredVideo call and never reset in this class.
	 */
	private ArrayList recommendedVideos = null;

	/**
	 * The order of menuItems fixes the item positions SettingsMenuDialogListener receives. The builder
	 * is only handed to the open listener; no dialog is created here.
	 */
	final void showSettingsMenu() {
		final String menu_exit = getResources().getString(R.string.menu_exit);

		final String menu_tos = getResources().getString(R.string.menu_tos);
		final String menu_faq = getResources().getString(R.string.menu_faq);
		final String menu_help = getResources().getString(R.string.menu_help);
		final String menu_about = getResources().getString(R.string.menu_about);
		final String menu_share = getResources().getString(R.string.menu_share);

		// Position 0 is help, 1 faq, 2 menu_tos, 3 share, 4 about and 5 exit.
		final String menuItems[] = { menu_help, menu_faq, menu_tos, menu_share, menu_about, menu_exit };

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.menu_list_item, menuItems);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, new SettingsMenuDialogListener(this));

		Button menuButton = (Button) findViewById(R.id.options);
		menuButton.setOnClickListener(new SettingsMenuOpenListener(this, builder));
	}

	private void checkCoaching() {

		boolean showCoach = prefs.getBoolean(PREF_SHOW_PARENTAL, true);

		if (showCoach) {
			// Posting defers the coaching layer until the current onResume has returned.
			new Handler().post(new CoachingLayerTask(this, this));
		}
	}

	public void setChooseAppsBadge(int newRecommendationBadge) {
		// Counts 1 to 3 pick a matching badge drawable; 0, negative numbers and anything above 3
		// show the plain button.
		switch (newRecommendationBadge) {
		case 1:
			chooseAppsButton.setBackgroundResource(R.drawable.btn_appland_chooseapps_badge1);
			break;
		case 2:
			chooseAppsButton.setBackgroundResource(R.drawable.btn_appland_chooseapps_badge2);
			break;
		case 3:
			chooseAppsButton.setBackgroundResource(R.drawable.btn_appland_chooseapps_badge3);
			break;
		default:
			chooseAppsButton.setBackgroundResource(R.drawable.btn_appland_chooseapps);
			break;
		}
	}

	/**
	 * Linear search by playlistId over the cached recommendations; it returns false when no item
	 * matches, including when the list is empty.
	 */
	boolean isStoredVideo(String playlistId) {
		boolean retVal = false;
		if (recommendedVideos == null) {
			recommendedVideos = AppRecommendations.getStoredRecommendations(getApplicationContext());
		}
		for (int i = 0; i < recommendedVideos.size(); i++) {
			if (((VideoItem) recommendedVideos.get(i)).playlistId.equals(playlistId)) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	public void setupPasswordButton() {
		passwordButton = (AppLandingButton) findViewById(R.id.btnSetPassword);
		passwordButton.setUpperText(getResources().getString(R.string.upper_change_pin));
		// Values outside 0 to 2 leave the lower text unchanged.
		int securityType = prefs.getInt("securityType", 0);
		switch (securityType) {
		case 0:
			passwordButton.setLowerText(getResources().getString(R.string.simple_swipe));
			break;
		case 1:
			passwordButton.setLowerText(getResources().getString(R.string.press_hold));
			break;
		case 2:
			passwordButton.setLowerText(getResources().getString(R.string.pin_code));
			break;
		}
		passwordButton.setBackgroundResource(R.drawable.btn_appland_setpassword_on);
		passwordButton.setOnClickListener(new ChildLockClickListener(this));
	}

	public void setupAppsButton() {
		chooseAppsButton = (AppLandingButton) findViewById(R.id.btnChooseApps);

		setChooseAppsBadge(prefs.getInt("new_recommendation_number", 0));

		chooseAppsButton.setUpperText(getResources().getString(R.string.upper_family_apps));

		String storedAppList = prefs.getString("appList", null);

		int selectedAppsNumber = 0;

		if (storedAppList != null) {
			// String.split drops trailing empty strings, and entries of one character or fewer are
			// skipped, so 'a.b,c.d,' counts as 2 apps.
			String[] appsList = storedAppList.split(",");
			for (int i = 0; i < appsList.length; i++) {
				if (appsList[i].length() > 1) {
					selectedAppsNumber++;
				}
			}
		}

		String lowerText;

		if (selectedAppsNumber == 0) {
			lowerText = getResources().getString(R.string.no_apps_chosen);
		} else {
			// getQuantityString picks the plural form for the count and also formats the count
			// into the text.
			lowerText = getResources().getQuantityString(R.plurals.apps_chosen, selectedAppsNumber,
					selectedAppsNumber);
		}

		chooseAppsButton.setLowerText(lowerText);
		chooseAppsButton.setOnClickListener(new ChooseAppsClickListener(this));
	}

	public void setupVideosButton() {
		chooseVideosButton = (AppLandingButton) findViewById(R.id.btnChooseVideos);

		chooseVideosButton.setBackgroundResource(R.drawable.btn_appland_choosevideos);
		chooseVideosButton.setUpperText(getResources().getString(R.string.upper_family_videos));

		String availableVideos = prefs.getString("videoList", null);
		int selectedVideosNumber = 0;
		// With no stored list, the playlist ids of the first three stored recommendations are
		// joined as 'id1,id2,id3,' and counted as 3 selected videos.
		if (availableVideos == null) {
			availableVideos = "";
			ArrayList storedVideos = AppRecommendations.getStoredRecommendations(getApplicationContext());
			for (int i = 0; i < 3; i++) {
				VideoItem vitem = ((VideoItem) storedVideos.get(i));
				availableVideos = availableVideos + vitem.playlistId + ",";
				selectedVideosNumber++;
			}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("videoList", availableVideos);
			// Once committed, later calls of this method read the seeded list and take the
			// counting branch instead of seeding again.
			editor.commit();

		} else if (availableVideos != null) {
			// Only playlist ids still present in the stored recommendations are counted.
			String[] videosList = availableVideos.split(",");
			for (int i = 0; i < videosList.length; i++) {
				String searchForString = videosList[i];
				if (searchForString.length() > 1) {
					// Each check goes through isStoredVideo, which fills the recommendation cache
					// on first use.
					if (isStoredVideo(searchForString)) {
						selectedVideosNumber++;
					}
				}
			}
		}

		String lowerText;
		if (selectedVideosNumber == 0) {
			lowerText = getResources().getString(R.string.no_videos_chosen);
		} else {
			lowerText = getResources().getQuantityString(R.plurals.videos_chosen, selectedVideosNumber,
					selectedVideosNumber);
		}
		chooseVideosButton.setLowerText(lowerText);
		chooseVideosButton.setOnClickListener(new ChooseVideosClickListener(this));
	}

	public void setupTimeLimitButton() {
		timeLimitButton = (AppLandingButton) findViewById(R.id.btnTimeLimit);
		timeLimitButton.setBackgroundResource(R.drawable.btn_appland_setlimit);
		String upperText = getResources().getString(R.string.upper_set_timer);
		int limit_selected = prefs.getInt("limit", 0);

		String lowerText;

		// A limit of 0 shows the limit_no text; any other value is passed to the plural resource
		// as both quantity and argument.
		if (limit_selected == 0) {
			lowerText = getResources().getString(R.string.limit_no);

		} else {
			lowerText = getResources().getQuantityString(R.plurals.limit, limit_selected, limit_selected);
		}

		timeLimitButton.setUpperText(upperText);
		timeLimitButton.setLowerText(lowerText);

		int limitArray[] = getResources().getIntArray(R.array.limit);
		// The resource array is sorted ascending in place, so the listener receives the values in
		// order whatever order the resource lists them in.
		Arrays.sort(limitArray);
		timeLimitButton.setOnClickListener(new TimeLimitClickListener(this, limitArray));
	}

	public void setupAirplaneButton() {

		int flightState = getAirplaneStatus();

		airplaneButton = (AppLandingButton) findViewById(R.id.btnAirplaneMode);
		airplaneButton.setUpperText(getResources().getString(R.string.internet));

		airplaneButton.setBackgroundResource(R.drawable.btn_appland_flightmode_on);
		// While the device reports airplane mode, the upper_internet3 text is shown and this
		// method attaches no click listener; otherwise flightState 0, 1 or any other value picks
		// one of three labels.
		if (isAirplaneModeOn(this)) {

			airplaneButton.setLowerText(getResources().getString(R.string.upper_internet3));
		} else {

			if (flightState == 0) {
				airplaneButton.setLowerText(getResources().getString(R.string.upper_internet0));
			} else if (flightState == 1) {
				airplaneButton.setLowerText(getResources().getString(R.string.upper_internet1));
			} else {
				airplaneButton.setLowerText(getResources().getString(R.string.upper_internet2));
			}
			airplaneButton.setOnClickListener(new InternetSettingClickListener(this));
		}
	}

	public void setupIncomingCallsButton() {
		int callSetting = getIncomingCalls();
		incomingCallsButton = (AppLandingButton) findViewById(R.id.btnIncomingCalls);
		incomingCallsButton.setUpperText(getResources().getString(R.string.incoming_calls));
		incomingCallsButton.setBackgroundResource(R.drawable.btn_appland_incoming);
		// Only a setting of 1 shows calls as allowed; every other value shows them as blocked.
		if (callSetting == 1) {
			incomingCallsButton.setLowerText(getResources().getString(R.string.incoming_allowed));
		} else {
			incomingCallsButton.setLowerText(getResources().getString(R.string.incoming_blocked));
		}
		incomingCallsButton.setOnClickListener(new IncomingCallsClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 6 stores license agreement and 7 finishes the screen; the reload task is
		// posted in every case, even after finish.
		if (resultCode == 6) {
			SharedPreferences settings = getSharedPreferences("licesing.pref", 0);
			settings.edit().putBoolean("key_is_agreed_on_license", true).commit();
		} else if (resultCode == 7) {
			finish();
		}

		new Handler().post(new SettingsReloadTask(this));
	}

	@Override
	public void onBackPressed() {
		if (!proceeding)
			Analytics.trackEvent(this, "ParentalSettings", "Back", null, null);
		// Network status is saved on both the back path and the onProceed path that ends here.
		saveNetworkStatus();
		finish();
		super.onBackPressed();
	}

	public void onClickChildMode(View view) {
		String pinCode = prefs.getString("pinCode", null);
		// With no stored PIN, a confirmation dialog is shown and LauncherChooserDialogListener
		// handles Continue; with a PIN, ChooseLauncherActivity starts directly and settings
		// closes.
		if (pinCode == null) {
			Context context = view.getContext();
			AlertDialog.Builder confirm = new AlertDialog.Builder(context);
			confirm.setTitle("PIN Disabled");
			confirm.setMessage("Are you sure you want to continue?");
			confirm.setPositiveButton("Continue", new LauncherChooserDialogListener(this, context));
			confirm.setNegativeButton("Back", new NoOpDialogListener(this));

			confirm.show();
		} else {
			Intent intent = new Intent(appContext, ChooseLauncherActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		activity = this;

		// The refresh runs after onCreate returns, once the layout set above is in place.
		new Handler().post(new SettingsRefreshTask(this));

		// A data download event is sent each time the screen is created.
		AppEventReceiver.sendEvent(AppEvent.NETWORK_DOWNLOAD_DATA);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (menuDialog != null)
				menuDialog.show();
			break;
		case KeyEvent.KEYCODE_BACK: {
			// the back key is consumed here
		}
			break;
		default:
			retVal = super.onKeyDown(keyCode, event);
			break;
		}
		return retVal;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onProceed(View view) {
		Analytics.trackEvent(this, "ParentalSettings", "StartChildMode", null, null);
		proceeding = true;
		// A first-run value of 0 goes through onClickChildMode; any other value leaves through
		// onBackPressed, which logs no Back event because proceeding is now set.
		if (getFirstRun() == 0) {
			onClickChildMode(view);
		} else {
			onBackPressed();
		}

	}

	@Override
	protected void onResume() {
		// The lock state is reset before super.onResume and the lock is released after it; then
		// only the time limit and airplane buttons are rebuilt before coaching is checked.
		app.resetLockState();

		super.onResume();
		app.releaseLock();
		setupTimeLimitButton();
		setupAirplaneButton();
		checkCoaching();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackScreen(this, "ParentalSettings");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
