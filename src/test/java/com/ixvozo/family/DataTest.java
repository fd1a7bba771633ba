package com.ixvozo.family;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvozo.family.activity.ChooseApps;
import com.ixvozo.family.activity.LauncherActivity;
import com.ixvozo.family.database.PackageInfoTable;
import com.ixvozo.family.database.PlaylistTable;
import com.ixvozo.family.database.RecommendationContentProvider;
import com.ixvozo.family.database.RecommendationDao;
import com.ixvozo.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 (installs and removals) and 16 (recommendations data). */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	private static final String ABC = "com.example.kids.abc";
	private FamilyApplication app;
	private SharedPreferences prefs;
	private HttpServer server;

	/** The next start of the process: a new provider over the same files. */
	private static void restart() {
		Robolectric.setupContentProvider(RecommendationContentProvider.class);
	}

	@Before
	public void setUp() {
		TestSupport.startProcess();
		app = (FamilyApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("AppFirstLaunchPrefs", 0);
	}

	@After
	public void tearDown() {
		app.releaseLock();
		System.clearProperty("stubserver.database");
		if (server != null)
			server.stop(0);
	}

	private void broadcast(String action, String pkg) {
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int count(Uri uri) {
		try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
			return c.getCount();
		}
	}

	private String name(String pkg) {
		return RecommendationDao.getItemByPackage(app, pkg).appName;
	}

	@Test
	public void installAndRemovalFollowTheDatabaseTheListsAndTheOpenScreens() {
		TestSupport.acceptTerms();
		prefs.edit().putString("appList", "com.ixvozo.safecamera,").commit();
		ChooseApps screen = TestSupport.start(ChooseApps.class, null);
		ListView list = screen.findViewById(R.id.apps_list);
		int shown = list.getAdapter().getCount();
		assertEquals("ABC Letter...", ((TextView) screen.findViewById(R.id.appName1)).getText().toString());
		String uid = RecommendationDao.getDeviceUid(app);

		broadcast(Intent.ACTION_PACKAGE_ADDED, ABC);
		assertEquals(1, RecommendationDao.getItemByPackage(app, ABC).installStatus);
		assertEquals(ABC + ",com.ixvozo.safecamera", prefs.getString("appList", null));
		assertEquals(ABC, prefs.getString("new_apps_installed", null));
		// the shown recommendation's impression id goes with its install event
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
				.anyMatch(l -> l.msg.equals("event AppRecInstalled/" + ABC + "/" + uid + "/null")));
		// the open screen lists the new app and recommends another
		assertEquals(shown + 1, list.getAdapter().getCount());
		assertEquals("Count With...", ((TextView) screen.findViewById(R.id.appName1)).getText().toString());

		LauncherActivity launcher = TestSupport.start(LauncherActivity.class, null);
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textView1);
		assertEquals("1 family app was installed", toast.getText().toString());
		assertNull(prefs.getString("new_apps_installed", null));

		broadcast(Intent.ACTION_PACKAGE_REMOVED, ABC);
		assertEquals(0, RecommendationDao.getItemByPackage(app, ABC).installStatus);
		assertEquals("com.ixvozo.safecamera", prefs.getString("appList", null));
		assertEquals(shown, list.getAdapter().getCount());
	}

	@Test
	public void onlyRecommendedAppsJoinTheListsAndTheOwnPackageIsIgnored() {
		prefs.edit().putString("appList", "a,b").commit();
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
		assertEquals("a,b", prefs.getString("appList", null));
		assertNull(prefs.getString("new_apps_installed", null));
		broadcast(Intent.ACTION_PACKAGE_REMOVED, app.getPackageName());
		assertEquals("a,b", prefs.getString("appList", null));
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "b");
		assertEquals("a", prefs.getString("appList", null));
		assertEquals(1, prefs.getInt("new_recommendation_number", 0));
	}

	@Test
	public void firstRunAndANewVersionServeTheBundledDatabase() {
		assertEquals(8, count(PackageInfoTable.CONTENT_URI));
		assertEquals(5, count(PlaylistTable.CONTENT_URI));
		assertEquals("ABC Letters", name(ABC));
		assertEquals("Animal Friends", RecommendationDao.getPlaylistName(app, "PLkidsAnimals0001"));
		assertEquals(app.getString(R.string.version_number), prefs.getString("DBversion", null));
		assertFalse(prefs.getBoolean("is_updated", false));
		// an update of the app brings its database again and has the default apps added
		RecommendationDao.setInstalled(app, ABC, true);
		prefs.edit().putString("DBversion", "0").commit();
		restart();
		assertEquals(0, RecommendationDao.getItemByPackage(app, ABC).installStatus);
		assertEquals(app.getString(R.string.version_number), prefs.getString("DBversion", null));
		assertTrue(prefs.getBoolean("is_updated", false));
	}

	@Test
	public void theWeeklyUpdateIsFetchedAndSwappedInAtTheNextStart() throws Exception {
		File newer = new File(app.getCacheDir(), "newer_database");
		Files.copy(Paths.get("src/main/res/raw/general_database"), newer.toPath());
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(newer.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
			db.execSQL("UPDATE package_info SET mName = ? WHERE mPackageName = ?", new Object[] { "ABC Letters 2", ABC });
		}
		System.setProperty("stubserver.database", newer.getPath());
		server = StubServer.start(8099);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		// the same week: no update
		restart();
		assertFalse(app.getDatabasePath("new_database").exists());
		// a later week: fetched now, served from the next start on
		prefs.edit().putInt("weekNumber", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) - 1).commit();
		restart();
		assertTrue(app.getDatabasePath("new_database").exists());
		assertTrue(prefs.getLong("remoteDBStatus", 0) > 0);
		assertEquals("ABC Letters", name(ABC));
		restart();
		assertEquals("ABC Letters 2", name(ABC));
		assertFalse(app.getDatabasePath("new_database").exists());
	}
}
