/*
 * Tests the screens built on BaseActivity, SettingsActivity's rows, its options menu and the two
 * tutorial screens. Most tests go through settings(), which accepts the terms and starts
 * SettingsActivity before they tap rows and read back each row's lower text and the preferences it
 * writes. tap and menu return the next started activity, so every check reads the queue in the
 * order the taps happened, and tests clear that queue when earlier starts would get in the way.
 */
package com.ixvozo.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.family.activity.*;
import com.ixvozo.family.ui.AppLandingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity screens, the parental settings, the settings menu and the tutorials. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		TestSupport.startProcess();
	}

	/**
	 * Idles after the start so that work the screen posted, such as filling the rows, has run.
	 */
	private static SettingsActivity settings() {
		TestSupport.acceptTerms();
		SettingsActivity s = TestSupport.start(SettingsActivity.class, null);
		idle();
		return s;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	/**
	 * Rows are AppLandingButtons; the value shown is their lower text.
	 */
	private static void row(Activity a, int id, String text) {
		assertEquals(text, ((AppLandingButton) a.findViewById(id)).getLowerText().toString());
	}

	/**
	 * Resolves a string resource and compares it as text.
	 */
	private static void row(Activity a, int id, int text) {
		row(a, id, a.getString(text));
	}

	private static String cls(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static IntentForResult tap(Activity a, int id) {
		click(a, id);
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/**
	 * Opens the options dialog and clicks the given item by position, then returns the activity
	 * that item started.
	 */
	private static Intent menu(SettingsActivity s, int item) {
		s.findViewById(R.id.options).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		return shadowOf(s).getNextStartedActivity();
	}

	@Test
	public void baseScreensSendToActivationUntilTheTermsAreAccepted() {
		// Before the terms are accepted, HelpActivity is expected to open Activation for a result
		// with request code 1.
		IntentForResult next = shadowOf(TestSupport.start(HelpActivity.class, null)).getNextStartedActivityForResult();
		assertEquals(Activation.class.getName(), cls(next.intent));
		assertEquals(1, next.requestCode);
		TestSupport.acceptTerms();
		// acceptTerms leaves its own starts in the queue; clearing it makes the null below mean
		// that HelpActivity started nothing.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		assertNull(shadowOf(TestSupport.start(HelpActivity.class, null)).getNextStartedActivity());
	}

	@Test
	public void rowsShowTheirValuesAndTapsChangeThem() {
		SettingsActivity s = settings();
		SharedPreferences prefs = s.getPrefs();
		row(s, R.id.btnSetPassword, R.string.simple_swipe);
		row(s, R.id.btnChooseApps, R.string.no_apps_chosen);
		// The default video list has three comma-separated entries, which the row shows as "3
		// videos chosen".
		assertEquals(3, prefs.getString("videoList", "").split(",").length);
		row(s, R.id.btnChooseVideos, "3 videos chosen");
		row(s, R.id.btnTimeLimit, R.string.limit_no);
		row(s, R.id.btnAirplaneMode, R.string.upper_internet0);
		row(s, R.id.btnIncomingCalls, R.string.incoming_blocked);

		// One tap each: the limit goes to 15, the internet mode to 1 and incoming calls to 1.
		click(s, R.id.btnTimeLimit, R.id.btnAirplaneMode, R.id.btnIncomingCalls);
		assertEquals(15, prefs.getInt("limit", 0));
		row(s, R.id.btnTimeLimit, "15 minutes");
		assertEquals(1, prefs.getInt("airplane", 0));
		row(s, R.id.btnAirplaneMode, R.string.upper_internet1);
		assertEquals(1, prefs.getInt("incomingCalls", 0));
		row(s, R.id.btnIncomingCalls, R.string.incoming_allowed);
		// the limits wrap round to none after 120 minutes; the modes run 0, 1, 2, 0; calls toggle
		click(s, R.id.btnTimeLimit, R.id.btnTimeLimit, R.id.btnTimeLimit, R.id.btnTimeLimit, R.id.btnTimeLimit,
				R.id.btnTimeLimit, R.id.btnAirplaneMode, R.id.btnIncomingCalls);
		// Six more limit taps bring the limit round to 0, and one more mode tap brings it to 2.
		assertEquals(0, prefs.getInt("limit", -1));
		row(s, R.id.btnTimeLimit, R.string.limit_no);
		assertEquals(2, prefs.getInt("airplane", 0));
		assertEquals(0, prefs.getInt("incomingCalls", 1));

		// with airplane mode on the row says so and a tap changes nothing
		Settings.Global.putInt(s.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		SettingsActivity on = TestSupport.start(SettingsActivity.class, null);
		click(on, R.id.btnAirplaneMode);
		row(on, R.id.btnAirplaneMode, R.string.upper_internet3);
		assertEquals(2, prefs.getInt("airplane", 0));
	}

	@Test
	public void rowsOpenTheChoosersAndStartChildModeAsksWithoutAPin() {
		SettingsActivity s = settings();
		IntentForResult lock = tap(s, R.id.btnSetPassword);
		assertEquals(ChooseSecurityActivity.class.getName(), cls(lock.intent));
		assertEquals(234, lock.requestCode);
		assertEquals(ChooseAppsActivity.class.getName(), cls(tap(s, R.id.btnChooseApps).intent));
		assertEquals(ChooseVideos.class.getName(), cls(tap(s, R.id.btnChooseVideos).intent));
		// a chooser's return refreshes the rows
		s.getPrefs().edit().putInt("securityType", 2).commit();
		shadowOf(s).receiveResult(lock.intent, Activity.RESULT_OK, null);
		idle();
		row(s, R.id.btnSetPassword, R.string.pin_code);

		// Clears earlier starts, so the next started activity is the one that comes from the
		// confirm dialog.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ViewGroup rows = (ViewGroup) s.findViewById(R.id.btnSetPassword).getParent();
		// The last row in the rows' parent group is the one that starts child mode.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("PIN Disabled", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming opens ChooseLauncherActivity and closes the settings.
		assertEquals(ChooseLauncherActivity.class.getName(), cls(shadowOf(s).getNextStartedActivity()));
		assertTrue(s.isFinishing());
	}

	@Test
	public void coachingLayerShowsOnceAndGoesOnATouch() {
		SettingsActivity s = settings();
		ViewGroup container = (ViewGroup) s.findViewById(R.id.container);
		// On the first visit the container holds the screen and the coaching layer on top of it.
		assertEquals(2, container.getChildCount());
		// Arguments: down time 0, event time 0, ACTION_DOWN at x 1 and y 1, meta state 0.
		container.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(1, container.getChildCount());
		assertFalse(s.getPrefs().getBoolean(SettingsActivity.PREF_SHOW_PARENTAL, true));
		// The flag is now false, so a new settings screen shows no layer.
		SettingsActivity again = TestSupport.start(SettingsActivity.class, null);
		idle();
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.container)).getChildCount());
	}

	@Test
	public void menuOpensHelpLinksShareAboutAndExits() {
		SettingsActivity s = settings();
		assertEquals(HelpActivity.class.getName(), cls(menu(s, 0)));
		assertEquals(Intent.ACTION_VIEW, menu(s, 1).getAction());
		assertEquals(Intent.ACTION_VIEW, menu(s, 2).getAction());
		// Item 3 starts an intent that wraps the SEND intent in EXTRA_INTENT, as
		// Intent.createChooser does.
		Intent share = menu(s, 3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(s.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));

		AboutActivity about = TestSupport.start(AboutActivity.class, menu(s, 4));
		click(about, R.id.text_email_link);
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail link's data is "mailto:" followed by the about_email string.
		assertEquals("mailto:" + about.getString(R.string.about_email), mail.getDataString());

		menu(s, 5);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
	}

	/**
	 * Both tutorial screens have two pages: the swipe hint shows only on the first, and the dots
	 * follow the current page.
	 */
	private static void checkTutorial(Activity a) {
		ImageView first = (ImageView) a.findViewById(R.id.page1), second = (ImageView) a.findViewById(R.id.page2);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager's children are taken to be in page order, so child 0 is page 0.
		assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.swipe).getVisibility());
		pager.setCurrentItem(1);
		assertEquals(R.drawable.tour_dot_unselected, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.tour_dot_selected, shadowOf(second.getDrawable()).getCreatedFromResId());
		TextView title = (TextView) pager.getChildAt(1).findViewById(R.id.title);
		assertEquals(a.getResources().getStringArray(R.array.tutorial_titles)[1], title.getText().toString());
		assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.swipe).getVisibility());
	}

	@Test
	public void tutorialsPageWithTheirDots() {
		TestSupport.acceptTerms();
		HelpActivity help = TestSupport.start(HelpActivity.class, null);
		checkTutorial(help);
		click(help, R.id.btnContinue);
		assertTrue(help.isFinishing());

		// The old welcome screen's continue opens the home chooser, whereas HelpActivity only
		// finishes.
		WelcomeActivity_OLD old = TestSupport.start(WelcomeActivity_OLD.class, null);
		checkTutorial(old);
		click(old, R.id.btnContinue);
		assertEquals(ChooseLauncherActivity.class.getName(), cls(shadowOf(old).getNextStartedActivity()));
	}
}
