/*
 * Robolectric tests drive child mode by starting LauncherActivity the way HOME does and then
 * checking the preferences, the views and the activities it starts. setUp starts the process, puts
 * the app's own package in front, installs a launcher activity for PAINT, accepts the terms, runs
 * the chooser screen and then empties the queue of started activities. Helpers stand in for the
 * device: top() replaces the front task, tick() runs the watchdog's looper, and unlock() answers
 * an unlock request with a successful swipe. The tests pass the request's result back to the
 * launcher, so the exit and settings flows run end to end.
 */
package com.ixvozo.family;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.family.activity.ChooseLauncherActivity;
import com.ixvozo.family.activity.LauncherActivity;
import com.ixvozo.family.activity.SettingsActivity;
import com.ixvozo.family.activity.SwipeToUnlockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Child mode, leaving it, the time limit, calls and internet mode. */
@RunWith(RobolectricTestRunner.class)
public class ChildModeTest {

	/** A family app of the bundled database, installed with a launcher activity. */
	private static final ComponentName PAINT = new ComponentName("com.example.kids.paint", "com.example.kids.paint.A");

	/**
	 * The Robolectric application, cast so the tests can reach createWatchdog and releaseLock.
	 */
	private FamilyApplication app;
	/**
	 * The "AppFirstLaunchPrefs" file the app reads; tests seed lists, modes and limits here before
	 * they start the launcher, so the launcher reads the seeded values.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = (FamilyApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("AppFirstLaunchPrefs", 0);
		TestSupport.startProcess();
		// The front task starts as the app's own package; the tests call top() again to bring
		// another package to the front.
		top(app.getPackageName());
		// PAINT needs both the activity and a MAIN/LAUNCHER filter to be listed as a launchable
		// app; the first test expects a tap on grid item 0 to start exactly this component.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(PAINT);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(PAINT, filter);
		// set as home: the chooser screen enables child mode's HOME
		TestSupport.start(ChooseLauncherActivity.class, shadowOf(TestSupport.acceptTerms()).getNextStartedActivity());
		// Drops what setup started, so that next() in a test returns only activities that test
		// caused.
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		// Paired with startProcess in setUp; runs after every test, including failed ones.
		app.releaseLock();
	}

	/** The task in front shows an activity of pkg. */
	private void top(String pkg) {
		// Only one task is reported, so anything that reads the running tasks sees pkg/pkg.Main as
		// the one in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private Intent home() {
		// HOME's intent, made explicit for LauncherActivity so that TestSupport.start and
		// buildActivity can resolve it.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, LauncherActivity.class);
	}

	/** Child mode, started as HOME starts it; clear: forget the screens it started. */
	private LauncherActivity launcher(boolean clear) {
		LauncherActivity launcher = TestSupport.start(LauncherActivity.class, home());
		// With clear false the settings screen opened by the first child-mode start stays queued,
		// which the first test checks.
		if (clear)
			shadowOf(app).clearNextStartedActivities();
		return launcher;
	}

	/** Lets the watchdog run its next n ticks. */
	private void tick(int n) {
		for (int i = 0; i < n; i++) {
			// One tick is 200 ms of main-looper time followed by draining the watchdog's own
			// looper, so its posted checks run; tests use two ticks before they assert.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			shadowOf(app.createWatchdog(0).getLooper()).idle();
		}
	}

	/** The screen started last. */
	private Intent next() {
		// Pops the oldest unread started activity; null means nothing was started, which the
		// watchdog tests use as "left alone".
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private boolean wifi() {
		return ((WifiManager) app.getSystemService(Activity.WIFI_SERVICE)).isWifiEnabled();
	}

	/** Answers the unlock screen (swipe) the launcher asked for with the asked swipe; gives its result. */
	private static int unlock(Intent request) {
		// The request intent carries the action extra the launcher set, so the swipe screen runs
		// the same flow the launcher asked for.
		SwipeToUnlockActivity swipe = TestSupport.start(SwipeToUnlockActivity.class, request);
		swipe.handleSwipeResult(true);
		// The launcher gets this code back through receiveResult, as if the swipe screen had
		// finished on the device.
		return shadowOf(swipe).getResultCode();
	}

	@Test
	public void childModeSeedsTheListsShowsThemAndStartsATappedItem() {
		LauncherActivity launcher = launcher(false);
		// Nothing was stored before, so child mode seeds two apps and three playlists, each
		// followed by a comma.
		assertEquals("com.example.kids.paint,com.ixvozo.safecamera,", prefs.getString("appList", null));
		assertEquals("PLkidsAnimals0001,PLkidsSongs00002,PLkidsScience003,", prefs.getString("videoList", null));
		// With no limit and no internet mode stored, the labels show the defaults.
		assertEquals("No limit", text(launcher, R.id.timer));
		assertEquals("Internet: Wi-Fi only", text(launcher, R.id.internet));
		// The first child-mode entry opens the settings screen; launcher(false) kept it in the
		// queue.
		assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());

		GridView grid = (GridView) launcher.findViewById(R.id.apps_grid);
		// Five cells: the two seeded apps, then the three playlists.
		assertEquals(5, grid.getCount());
		grid.performItemClick(null, 0, 0);
		// Index 0 is the first app of appList, so the tap starts PAINT's launcher activity.
		assertEquals(PAINT, next().getComponent());
		grid.performItemClick(null, 2, 2);
		// Index 2 is past the two apps, so it is the first playlist, opened as a playlist URL with
		// its list id.
		assertEquals("http://www.youtube.com/playlist?list=PLkidsAnimals0001", next().getDataString());
	}

	@Test
	public void moreThanAPageGetsPageDotsAndTheChosenWallpaperShows() {
		// 12 items (a name of one letter and a playlist no longer stored do not count): two pages
		prefs.edit().putString("appList", "a,p0,p1,p2,p3,p4,p5,p6,p7,p8,p9,").putString("wallpaper_name", "1")
				.putString("videoList", "PLkidsSongs00002,PLgone,PLkidsStories005,").commit();
		// Seeded with twelve counted items, so the launcher builds two pages and one dot for each
		// page.
		LauncherActivity launcher = launcher(true);
		ViewGroup dots = (ViewGroup) launcher.findViewById(R.id.pageView);
		assertEquals(2, dots.getChildCount());
		((ViewPager) launcher.findViewById(R.id.pager)).setCurrentItem(1); // a swipe to page 2
		// Selecting page 1 marks its dot with the selected drawable.
		assertEquals(R.drawable.pagedot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		// The stored wallpaper name "1" shows wallpaper_2 as the apps_launch background.
		assertEquals(R.drawable.wallpaper_2, shadowOf(launcher.findViewById(R.id.apps_launch).getBackground()).getCreatedFromResId());
	}

	@Test
	public void theWatchdogLetsAllowedAppsBeAndSendsAnyOtherHome() {
		// Only paint is allowed in this test.
		prefs.edit().putString("appList", "com.example.kids.paint,").commit();
		launcher(true);
		top("com.example.kids.paint");
		tick(2);
		// An allowed app in front: two ticks start nothing.
		assertNull(next());
		top("com.other.game");
		tick(2);
		// Any package outside the list is answered with a HOME intent.
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void phoneAppsPassWhileCallsAreAllowedAndTheInternetModeApplies() {
		// Calls on (1) keep the phone app allowed; airplane 2 is the mode the assertions below
		// show as Wi-Fi off and "Internet: off".
		prefs.edit().putInt("incomingCalls", 1).putInt("airplane", 2).putBoolean(LauncherActivity.SHOW_CL_KEY, false).commit();
		LauncherActivity launcher = launcher(true);
		assertFalse(wifi());
		assertEquals("Internet: off", text(launcher, R.id.internet));
		top("com.android.phone");
		tick(2);
		// While calls are allowed, the phone package in front starts nothing.
		assertNull(next());
		prefs.edit().putInt("incomingCalls", 0).commit();
		tick(2);
		// The setting is read again on later ticks: with calls set to 0 the same front task is
		// sent home.
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
	}

	private void assertLeftChildMode(LauncherActivity launcher) {
		ComponentName self = new ComponentName(app, LauncherActivity.class);
		// Leaving child mode disables the launcher component, so HOME no longer resolves to it.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(self));
		// The HOME intent started on leaving; together with the disabled component it goes to
		// another launcher.
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void exitAsksForTheUnlockThenRestoresTheNetworkAndGoesHome() {
		((WifiManager) app.getSystemService(Activity.WIFI_SERVICE)).setWifiEnabled(false);
		// A controller instead of TestSupport.start, because the test has to pause and resume this
		// same launcher.
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, home()).setup();
		// the first entry opens the settings with the parent's network, whose Start child mode applies the child's
		assertFalse(wifi());
		TestSupport.start(SettingsActivity.class, next()).onProceed(null);
		// Proceeding in the settings and returning to the launcher applies the child's mode, the
		// default Wi-Fi only, so Wi-Fi comes on.
		controller.pause().resume();
		assertTrue(wifi());
		LauncherActivity launcher = controller.get();
		launcher.findViewById(R.id.exit).performClick();
		Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
		// Exit asks the unlock screen with action 5.
		assertEquals(5, request.getIntExtra("action", 0));
		shadowOf(launcher).receiveResult(request, unlock(request), null);
		// After the unlock the parent's network is back: Wi-Fi off, as before child mode.
		assertFalse(wifi());
		assertLeftChildMode(launcher);
	}

	@Test
	public void menuAsksForTheUnlockAndOpensTheSettingsWhoseExitLeavesChildMode() {
		LauncherActivity launcher = launcher(true);
		launcher.findViewById(R.id.settings).performClick();
		Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
		// The settings button asks with action 1; only after a successful unlock are the settings
		// opened for a result.
		assertEquals(1, request.getIntExtra("action", 0));
		shadowOf(launcher).receiveResult(request, unlock(request), null);
		Intent settingsRequest = shadowOf(launcher).getNextStartedActivityForResult().intent;
		SettingsActivity settings = TestSupport.start(SettingsActivity.class, settingsRequest);
		// The settings rows are set up through posted work, so the looper has to run before the
		// options button is clicked.
		ShadowLooper.idleMainLooper(); // the rows are set up
		settings.findViewById(R.id.options).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
		// The settings screen's result, from option 5 of its options dialog, is passed back, and
		// the launcher leaves child mode.
		shadowOf(launcher).receiveResult(settingsRequest, shadowOf(settings).getResultCode(), null);
		assertLeftChildMode(launcher);
	}

	@Test
	public void theTimeLimitCountsDownThenKeepsTheUnlockScreenInFront() {
		SettingsActivity settings = TestSupport.start(SettingsActivity.class, null);
		ShadowLooper.idleMainLooper();
		settings.findViewById(R.id.btnTimeLimit).performClick();
		// The time-limit button stores 15 under "limit".
		assertEquals(15, prefs.getInt("limit", 0));
		// 90000 ms is 90 seconds.
		prefs.edit().putLong("limit_tmp", 90000).commit(); // the remainder of an earlier child mode
		LauncherActivity launcher = launcher(true);
		ShadowLooper.idleMainLooper();
		// The stored remainder, not the 15-minute limit, sets the countdown: 90 seconds show as "2
		// minutes left".
		assertEquals("2 minutes left", text(launcher, R.id.timer));
		ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
		// After 45 of the 90 seconds, 45 remain and the label reads "44 seconds left".
		assertEquals("44 seconds left", text(launcher, R.id.timer));
		ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
		// The last 45 seconds run out the time; one watchdog tick then starts the unlock screen.
		tick(1);
		Intent lock = next(); // the lock-mode unlock screen
		assertEquals(SwipeToUnlockActivity.class.getName(), lock.getComponent().getClassName());
		// The time-out unlock request uses action 3.
		assertEquals(3, lock.getIntExtra("action", 0));
		SwipeToUnlockActivity swipe = TestSupport.start(SwipeToUnlockActivity.class, lock);
		swipe.onBackPressed();
		// Back does not close the lock screen; only a successful swipe does.
		assertFalse(swipe.isFinishing());
		swipe.handleSwipeResult(true);
		assertTrue(swipe.isFinishing());
		// After the time-out unlock, launcherRunning holds 3.
		assertEquals(3, prefs.getInt("launcherRunning", 0));
	}
}
