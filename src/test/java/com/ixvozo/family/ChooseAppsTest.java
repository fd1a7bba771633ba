package com.ixvozo.family;

import android.app.ActionBar;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvozo.family.activity.BasicActivity;
import com.ixvozo.family.activity.ChooseApps;
import com.ixvozo.family.activity.ChooseAppsActivity;
import com.ixvozo.family.activity.ChooseVideos;
import com.ixvozo.family.activity.SettingsActivity;
import com.ixvozo.family.ui.AppLandingButton;
import com.ixvozo.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12, 13, 14 and 21: choosing the child's apps and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChooseAppsTest {
	/** Robolectric's TabHost is a fake without tab views: these run the real one. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("AppFirstLaunchPrefs", 0);
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.startProcess();
		install("com.example.kids.paint", "Kids Paint"); // a family app of the database
		install("com.example.game", "Game");
		server = StubServer.start(8099);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void install(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		pm.setApplicationIcon(pkg, new ColorDrawable());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(main);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** Runs the main looper until the background work has shown its result. */
	private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	private static String names(ListView list, int id) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			s.append(row(list, i, id)).append(';');
		return s.toString();
	}

	@Test
	public void chooseAppsListsAppsSavesTheChoiceAndOpensARecommendation() {
		TestSupport.acceptTerms();
		ChooseApps screen = TestSupport.start(ChooseApps.class, null);
		ListView list = screen.findViewById(R.id.apps_list);
		assertEquals("Camera;Kids Paint;Game;", names(list, R.id.name));
		list.getChildAt(1).findViewById(R.id.appText).performClick();
		assertTrue(prefs.getString("appList", "").contains("com.example.kids.paint"));
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox_meat)).isChecked());

		// the installed family app is no recommendation; the first three, titles cut at 10
		assertEquals("ABC Letter...", ((TextView) screen.findViewById(R.id.appName1)).getText().toString());
		assertEquals("Animal Puz...", ((TextView) screen.findViewById(R.id.appName2)).getText().toString());
		assertEquals(4.5f, ((RatingBar) screen.findViewById(R.id.banner_ratingBar1)).getRating(), 0.01); // 4.3, half stars
		assertEquals(View.VISIBLE, screen.findViewById(R.id.appNew_label1).getVisibility());
		assertEquals(0, prefs.getInt("new_recommendation_number", -1));

		screen.findViewById(R.id.widget66).performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.kids.abc", store.getDataString());
	}

	@Test
	public void installsAndRemovalsRefreshTheList() {
		TestSupport.acceptTerms();
		ChooseApps screen = TestSupport.start(ChooseApps.class, null);
		install("com.example.kids.puzzle", "Animal Puzzles");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.kids.puzzle")));
		ShadowLooper.idleMainLooper();
		ListView list = screen.findViewById(R.id.apps_list);
		assertEquals("Animal Puzzles;Camera;Kids Paint;Game;", names(list, R.id.name));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_meat)).isChecked());
		// "new" badge: one per install
		assertEquals(View.VISIBLE, screen.findViewById(R.id.appNew_label3).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.appNew_label2).getVisibility());

		shadowOf(app.getPackageManager()).deletePackage("com.example.game");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
		ShadowLooper.idleMainLooper();
		assertEquals("Animal Puzzles;Camera;Kids Paint;", names(list, R.id.name));
	}

	@Test
	@Config(shadows = {RealTabHost.class, RealTabSpec.class})
	public void chooseAppsTabsShowKidFriendlyAppsAndMyApps() throws Exception {
		prefs.edit().putString("appList", "com.example.game").commit();
		TestSupport.acceptTerms();
		await(() -> FamilyApplication.getInstalledApps().size() > 0);
		SettingsActivity settings = TestSupport.start(SettingsActivity.class, null);
		ShadowLooper.idleMainLooper();
		settings.findViewById(R.id.btnChooseApps).performClick();
		Intent next = shadowOf(settings).getNextStartedActivityForResult().intent;
		ChooseAppsActivity screen = TestSupport.start(ChooseAppsActivity.class, next);

		ListView kids = screen.findViewById(R.id.apps_list);
		// the config server leaves out the apps the device has
		assertEquals("Counting Farm;Alphabet Train;Shape Puzzles;Bedtime Stories;", names(kids, R.id.title));
		assertEquals("0.99", row(kids, 0, R.id.text_price));
		assertEquals(4.0f, ((RatingBar) kids.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0.01); // 4.2

		TabHost tabs = screen.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		ListView mine = (ListView) screen.getSupportFragmentManager().findFragmentByTag("MY APPS").getView().findViewById(R.id.apps_list);
		await(() -> mine.getChildCount() == 3);
		assertEquals("Game;Camera;Kids Paint;", names(mine, R.id.name));
		mine.getChildAt(2).findViewById(R.id.appText).performClick();
		assertEquals("com.example.game,com.example.kids.paint", prefs.getString("appList", null));
	}

	@Test
	public void chooseVideosSelectsAllAndClears() {
		TestSupport.acceptTerms();
		ChooseVideos screen = TestSupport.start(ChooseVideos.class, null);
		ListView list = screen.findViewById(R.id.videos_list);
		assertEquals("Animal Friends;Sing-Along Songs;Little Scientists;Classic Cartoons;Story Time;", names(list, R.id.name));
		CheckBox all = screen.findViewById(R.id.checkbox_all);
		all.performClick();
		assertEquals("PLkidsAnimals0001,PLkidsSongs00002,PLkidsScience003,PLkidsCartoons04,PLkidsStories005",
				prefs.getString("videoList", null));
		assertTrue(((CheckBox) list.getChildAt(4).findViewById(R.id.checkbox_meat)).isChecked());
		list.getChildAt(0).findViewById(R.id.checkbox_meat).performClick();
		assertFalse(all.isChecked());
		assertFalse(prefs.getString("videoList", null).contains("PLkidsAnimals0001"));
		all.performClick();
		all.performClick();
		assertEquals("", prefs.getString("videoList", null));
		assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.checkbox_meat)).isChecked());
	}

	@Test
	public void basicActivityOpensTheChooseAppsPagerWithTabs() {
		prefs.edit().putString("appList", "com.example.game,,com.example.kids.paint").commit();
		TestSupport.acceptTerms();
		BasicActivity screen = TestSupport.start(BasicActivity.class, null);
		AppLandingButton button = screen.findViewById(R.id.btnChooseApps);
		assertEquals("2 apps chosen", button.getLowerText().toString());
		button.performClick();
		ShadowLooper.idleMainLooper();
		ActionBar bar = screen.getActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(2, bar.getTabCount());
		ViewPager pager = screen.findViewById(R.id.pager);
		bar.selectTab(bar.getTabAt(1));
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());
	}
}
