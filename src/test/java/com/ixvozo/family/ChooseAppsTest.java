/*
 * Robolectric tests for the screens that choose the child's apps and videos, run against two
 * launcher apps installed in setUp and a stub config server on port 8099 that is stopped after
 * each test. names() reads only laid-out rows, so the class asks for a tall h1200dp screen to lay
 * out every row the tests read. await() polls a condition while running the main looper, for work
 * that ends on a background thread. The tests click rows, tabs and checkboxes and then check the
 * stored appList or videoList and the rows the screen shows. The tab test swaps in the real
 * TabHost classes for one method only.
 */
package com.ixvozo.family;

import android.app.ActionBar;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.ixvozo.family.activity.*;
import com.ixvozo.family.database.RecommendationDao;
import com.ixvozo.family.ui.AppLandingButton;
import com.ixvozo.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the child's apps and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChooseAppsTest {
	/** Robolectric's TabHost is a fake without tab views: these two run the real one. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup { }
	/**
	 * Empty shadow, used only with RealTabHost in chooseAppsTabsShowKidFriendlyAppsAndMyApps, so
	 * the real TabSpec builds the tab views.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec { }

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app stores appList and videoList in.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("AppFirstLaunchPrefs", 0);
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Two apps, one of them in the bundled database, so the lists hold a family app and an
		// other app.
		install("com.example.kids.paint", "Kids Paint"); // a family app of the database
		install("com.example.game", "Game");
		// The screens fetch recommendations from this port; tearDown stops it so the next test can
		// bind the port again.
		server = StubServer.start(8099);
	}

	@After
	public void tearDown() {
		// Delay 0 stops the server at once.
		server.stop(0);
	}

	/** Installs a launcher app (MAIN/LAUNCHER activity) with its label and an icon. */
	private void install(String pkg, String label) throws Exception {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The label the lists show as the app's name.
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		// Each app needs an icon for its row.
		pm.setApplicationIcon(pkg, new ColorDrawable());
		ComponentName main = new ComponentName(pkg, "Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Without this filter the package would not count as a launcher app.
		pm.addIntentFilterForActivity(main, filter);
	}

	/** Runs the main looper until the background work is done. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds; each round runs the main looper so that
		// results posted from background threads reach the views.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Checked once more after the loop, so a timeout fails the test instead of passing
		// silently.
		assertTrue(done.getAsBoolean());
	}

	private static ListView list(ChooseAppsActivity screen, String tab) {
		// Each tab's fragment is found by its tag, which is the tab's title, and its list by
		// R.id.apps_list.
		return screen.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.apps_list);
	}

	private static String names(ListView list, int id) {
		StringBuilder s = new StringBuilder();
		// Only child rows that were laid out are read; each name is followed by ';'.
		for (int i = 0; i < list.getChildCount(); i++)
			s.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(';');
		return s.toString();
	}

	@Test
	public void chooseAppsListsAppsSavesTheChoiceAndOpensARecommendation() {
		TestSupport.acceptTerms();
		ChooseApps screen = TestSupport.start(ChooseApps.class, null);
		ListView list = screen.findViewById(R.id.apps_list);
		// Camera is listed with the two installed apps, in this order.
		assertEquals("Camera;Kids Paint;Game;", names(list, R.id.name));
		// Ticking row 1, Kids Paint, adds its package to appList.
		list.getChildAt(1).findViewById(R.id.appText).performClick();
		assertTrue(prefs.getString("appList", "").contains("com.example.kids.paint"));

		// the installed family app is no recommendation; titles are cut at 10
		assertEquals("ABC Letter...", ((TextView) screen.findViewById(R.id.appName1)).getText().toString());
		// the featured first, then two others
		assertEquals("Animal Puz...", ((TextView) screen.findViewById(R.id.appName2)).getText().toString());
		assertEquals("Little Pia...", ((TextView) screen.findViewById(R.id.appName3)).getText().toString());
		// A rating of 4.3 is shown in half stars: 4.5.
		assertEquals(4.5f, ((RatingBar) screen.findViewById(R.id.banner_ratingBar1)).getRating(), 0.01); // 4.3, half stars
		assertEquals(View.VISIBLE, screen.findViewById(R.id.appNew_label1).getVisibility());
		// After the recommendations are shown, the count of new ones stored is 0.
		assertEquals(0, prefs.getInt("new_recommendation_number", -1));

		screen.findViewById(R.id.widget66).performClick();
		// The first banner opens the store page of the first recommendation's package.
		assertEquals("market://details?id=com.example.kids.abc", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void installsAndRemovalsRefreshTheList() throws Exception {
		TestSupport.acceptTerms();
		ChooseApps screen = TestSupport.start(ChooseApps.class, null);
		install("com.example.kids.puzzle", "Animal Puzzles");
		// The broadcast carries the package as a package: URI, like the system's.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.kids.puzzle")));
		ShadowLooper.idleMainLooper();
		ListView list = screen.findViewById(R.id.apps_list);
		// The new app comes first, before Camera and the earlier apps.
		assertEquals("Animal Puzzles;Camera;Kids Paint;Game;", names(list, R.id.name));
		// A newly installed app starts ticked.
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_meat)).isChecked());
		// one "new" badge for one install
		assertEquals(View.VISIBLE, screen.findViewById(R.id.appNew_label3).getVisibility());
		// With one install, only the third banner shows its "new" label.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.appNew_label2).getVisibility());

		shadowOf(app.getPackageManager()).deletePackage("com.example.game");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
		ShadowLooper.idleMainLooper();
		// The removal drops Game from the open list.
		assertEquals("Animal Puzzles;Camera;Kids Paint;", names(list, R.id.name));
		// unticked, the new app stays unticked when the list binds again
		list.getChildAt(0).findViewById(R.id.checkbox_meat).performClick();
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		ShadowLooper.idleMainLooper();
		// The untick survives a rebind, so the row state follows the stored choice and not the
		// install.
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_meat)).isChecked());
	}

	@Test
	@Config(shadows = {RealTabHost.class, RealTabSpec.class})
	public void chooseAppsTabsShowKidFriendlyAppsAndMyApps() throws Exception {
		// appList with no trailing comma; the tick in this test appends ",com.example.kids.paint".
		prefs.edit().putString("appList", "com.example.game").commit();
		TestSupport.acceptTerms();
		// an installed family app that was removed while the app did not listen
		RecommendationDao.setInstalled(app, "com.example.kids.memory", true);
		// Waits until the installed apps are loaded on a background thread, before any screen
		// reads them.
		await(() -> FamilyApplication.getInstalledApps().size() > 0);
		SettingsActivity settings = TestSupport.start(SettingsActivity.class, null);
		ShadowLooper.idleMainLooper();
		settings.findViewById(R.id.btnChooseApps).performClick();
		// Started with the intent the settings button asked for, as on the device.
		ChooseAppsActivity screen = TestSupport.start(ChooseAppsActivity.class,
				shadowOf(settings).getNextStartedActivityForResult().intent);

		ListView kids = list(screen, "KID FRIENDLY APPS");
		// the config server leaves out the apps the device has
		assertEquals("Counting Farm;Alphabet Train;Shape Puzzles;Bedtime Stories;", names(kids, R.id.title));
		// Free apps show a price of 0.
		assertEquals("0.99;0;1.99;0;", names(kids, R.id.text_price));

		TabHost tabs = screen.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		ListView mine = list(screen, "MY APPS");
		// The rows of the second tab fill in after background loading.
		await(() -> mine.getChildCount() == 4);
		// Game, the app already chosen, comes first; Memory Match is still listed because the
		// database marks it installed.
		assertEquals("Game;Camera;Kids Paint;Memory Match;", names(mine, R.id.name));
		// Row 2 is Kids Paint; ticking it appends it after Game.
		mine.getChildAt(2).findViewById(R.id.appText).performClick();
		assertEquals("com.example.game,com.example.kids.paint", prefs.getString("appList", null));

		// an install refreshes both tabs and starts the screen again
		install("com.example.kids.abc", "ABC Letters");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.kids.abc")));
		ShadowLooper.idleMainLooper();
		// The install starts ChooseAppsActivity again.
		assertEquals(ChooseAppsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The new app comes first, then the chosen apps, then Camera and Memory Match.
		assertEquals("ABC Letters;Game;Kids Paint;Camera;Memory Match;", names(mine, R.id.name));
		tabs.setCurrentTab(0);
		ShadowLooper.idleMainLooper();
		ListView kidsAfter = list(screen, "KID FRIENDLY APPS");
		// the recommendations behind the "installed" mark are reloaded off the main thread
		await(() -> kidsAfter.getChildAt(1).findViewById(R.id.text_installed).getVisibility() == View.VISIBLE);
	}

	@Test
	public void chooseVideosSelectsAllAndClears() {
		TestSupport.acceptTerms();
		// Three of the five playlists are chosen, so "all" starts unticked.
		prefs.edit().putString("videoList", "PLkidsAnimals0001,PLkidsSongs00002,PLkidsScience003,").commit(); // three chosen
		ChooseVideos screen = TestSupport.start(ChooseVideos.class, null);
		ListView list = screen.findViewById(R.id.videos_list);
		assertEquals("Animal Friends;Sing-Along Songs;Little Scientists;Classic Cartoons;Story Time;", names(list, R.id.name));
		CheckBox all = screen.findViewById(R.id.checkbox_all);
		all.performClick();
		// "All" stores every playlist in list order, with no trailing comma.
		assertEquals("PLkidsAnimals0001,PLkidsSongs00002,PLkidsScience003,PLkidsCartoons04,PLkidsStories005",
				prefs.getString("videoList", null));
		assertTrue(((CheckBox) list.getChildAt(4).findViewById(R.id.checkbox_meat)).isChecked());
		View first = list.getChildAt(0).findViewById(R.id.checkbox_meat);
		first.performClick();
		// Unticking one row also unticks "all" and removes that playlist from videoList.
		assertFalse(all.isChecked());
		assertFalse(prefs.getString("videoList", null).contains("PLkidsAnimals0001"));
		first.performClick();
		// Ticking it back makes all five chosen again, which ticks "all".
		assertTrue(all.isChecked());
		all.performClick();
		// Clicking "all" while it is ticked clears the choice to an empty string.
		assertEquals("", prefs.getString("videoList", null));
		// cleared, then four of the five chosen on the next visit: not all
		ChooseVideos again = TestSupport.start(ChooseVideos.class, null);
		ListView rows = again.findViewById(R.id.videos_list);
		for (int i = 0; i < 4; i++)
			rows.getChildAt(i).findViewById(R.id.checkbox_meat).performClick();
		// Four of the five chosen rows still leave "all" unticked.
		assertFalse(((CheckBox) again.findViewById(R.id.checkbox_all)).isChecked());
		assertEquals("PLkidsAnimals0001,PLkidsSongs00002,PLkidsScience003,PLkidsCartoons04", prefs.getString("videoList", null));
	}

	@Test
	public void basicActivityOpensTheChooseAppsPagerWithTabs() {
		prefs.edit().putString("appList", "com.example.game,,com.example.kids.paint").commit();
		TestSupport.acceptTerms();
		BasicActivity screen = TestSupport.start(BasicActivity.class, null);
		AppLandingButton button = screen.findViewById(R.id.btnChooseApps);
		// The empty entry between the two commas is not counted: two apps chosen.
		assertEquals("2 apps chosen", button.getLowerText().toString());
		button.performClick();
		ShadowLooper.idleMainLooper();
		ActionBar bar = screen.getActionBar();
		// The button turns the screen into a pager with an action bar in tab mode, one tab for
		// each page.
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(2, bar.getTabCount());
		ViewPager pager = screen.findViewById(R.id.pager);
		bar.selectTab(bar.getTabAt(1));
		// Selecting a tab moves the pager.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		// Moving the pager selects the matching tab.
		assertEquals(0, bar.getSelectedNavigationIndex());
		// the settings layout's last row, Start child mode, closes the screen
		ViewGroup rows = (ViewGroup) button.getParent();
		// The button's parent holds the settings rows; its last child is the row that finishes the
		// screen.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		assertTrue(screen.isFinishing());
	}
}
