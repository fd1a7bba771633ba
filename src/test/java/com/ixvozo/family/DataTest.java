/*
 * Robolectric tests for what package broadcasts change and for the recommendations database behind
 * the content provider. setUp starts the process; restart() builds a new provider over the same
 * files, which counts as the next process start where the database version check and the weekly
 * update run. The network tests serve a database file either from StubServer, pointed at it by the
 * stubserver.database property, or from a raw HttpServer that drops the download halfway. tearDown
 * clears that property and stops any server, so each test starts from the bundled data. AsyncTasks
 * are made to run inline so a fetch finishes inside restart().
 */
package com.ixvozo.family;

import android.content.ContentValues;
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
import com.ixvozo.family.data.RecommendationItem;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Installs and removals, and the recommendations data. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	/**
	 * A package of the bundled database, recommended and not installed at start.
	 */
	private static final String ABC = "com.example.kids.abc";
	private FamilyApplication app;
	private SharedPreferences prefs;
	/**
	 * Only the network tests set it; tearDown skips it when it is null.
	 */
	private HttpServer server;

	/** The next start of the process: a new provider over the same files. */
	private static void restart() {
		// A new provider instance reopens the files on disk, as the next process start does.
		Robolectric.setupContentProvider(RecommendationContentProvider.class);
	}

	@Before
	public void setUp() {
		// Runs before the fields are read, so the application they get is already started.
		TestSupport.startProcess();
		app = (FamilyApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("AppFirstLaunchPrefs", 0);
	}

	@After
	public void tearDown() {
		app.releaseLock();
		// Cleared so a later test's StubServer serves its default database again.
		System.clearProperty("stubserver.database");
		if (server != null)
			server.stop(0);
	}

	private void broadcast(String action, String pkg) {
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
		// The receiver runs on the main looper, so the looper is drained before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int count(Uri uri) {
		// try-with-resources closes the cursor after the count.
		try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
			return c.getCount();
		}
	}

	private String name(String pkg) {
		// Looks the item up through RecommendationDao, so it reads whichever database the provider
		// serves.
		return RecommendationDao.getItemByPackage(app, pkg).appName;
	}

	@Test
	public void installAndRemovalFollowTheDatabaseTheListsAndTheOpenScreens() {
		TestSupport.acceptTerms();
		prefs.edit().putString("appList", "com.ixvozo.safecamera,").commit();
		ChooseApps screen = TestSupport.start(ChooseApps.class, null);
		ListView list = screen.findViewById(R.id.apps_list);
		// The list size before the install, to compare after the broadcasts.
		int shown = list.getAdapter().getCount();
		assertEquals("ABC Letter...", ((TextView) screen.findViewById(R.id.appName1)).getText().toString());
		String uid = RecommendationDao.getDeviceUid(app);

		broadcast(Intent.ACTION_PACKAGE_ADDED, ABC);
		// installStatus goes from 0 to 1 on the install.
		assertEquals(1, RecommendationDao.getItemByPackage(app, ABC).installStatus);
		// The installed family app goes in front of appList, joined with a comma and no trailing
		// one.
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
		// The launcher shows the installed count as a toast and then clears the stored packages.
		assertNull(prefs.getString("new_apps_installed", null));

		broadcast(Intent.ACTION_PACKAGE_REMOVED, ABC);
		// Removal sets installStatus back to 0 and drops the package from appList.
		assertEquals(0, RecommendationDao.getItemByPackage(app, ABC).installStatus);
		assertEquals("com.ixvozo.safecamera", prefs.getString("appList", null));
		assertEquals(shown, list.getAdapter().getCount());
	}

	@Test
	public void onlyRecommendedAppsJoinTheListsAndTheOwnPackageIsIgnored() {
		prefs.edit().putString("appList", "a,b").commit();
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
		// A package the database does not know is not added to appList and is not counted as newly
		// installed.
		assertEquals("a,b", prefs.getString("appList", null));
		assertNull(prefs.getString("new_apps_installed", null));
		broadcast(Intent.ACTION_PACKAGE_REMOVED, app.getPackageName());
		// Removing the app's own package leaves the list unchanged.
		assertEquals("a,b", prefs.getString("appList", null));
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "b");
		assertEquals("a", prefs.getString("appList", null));
		// Removing "b" drops it from appList, and new_recommendation_number becomes 1.
		assertEquals(1, prefs.getInt("new_recommendation_number", 0));
	}

	@Test
	public void firstRunAndANewVersionServeTheBundledDatabase() {
		// The bundled database: 8 packages and 5 playlists.
		assertEquals(8, count(PackageInfoTable.CONTENT_URI));
		assertEquals(5, count(PlaylistTable.CONTENT_URI));
		assertEquals("ABC Letters", name(ABC));
		assertEquals("Animal Friends", RecommendationDao.getPlaylistName(app, "PLkidsAnimals0001"));
		assertEquals(app.getString(R.string.version_number), prefs.getString("DBversion", null));
		// A first run stores the current version and is not marked as an update.
		assertFalse(prefs.getBoolean("is_updated", false));
		// an update of the app brings its database again and has the default apps added
		RecommendationDao.setInstalled(app, ABC, true);
		// A stored version that differs from version_number makes the next start copy the bundled
		// database again.
		prefs.edit().putString("DBversion", "0").commit();
		restart();
		// The copy replaces the database, so the install mark set above is lost.
		assertEquals(0, RecommendationDao.getItemByPackage(app, ABC).installStatus);
		assertEquals(app.getString(R.string.version_number), prefs.getString("DBversion", null));
		assertTrue(prefs.getBoolean("is_updated", false));
	}

	@Test
	public void theWeeklyUpdateIsFetchedAndSwappedInAtTheNextStart() throws Exception {
		File newer = new File(app.getCacheDir(), "newer_database");
		// The copy is changed in one name, so the test can tell which database is served.
		Files.copy(Paths.get("src/main/res/raw/general_database"), newer.toPath());
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(newer.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
			db.execSQL("UPDATE package_info SET mName = ? WHERE mPackageName = ?", new Object[] { "ABC Letters 2", ABC });
		}
		System.setProperty("stubserver.database", newer.getPath());
		server = StubServer.start(8099);
		// AsyncTasks run on the calling thread, so the fetch finishes inside restart().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		// the same week: no update
		restart();
		// The stored week equals the current one, so nothing is fetched.
		assertFalse(app.getDatabasePath("new_database").exists());
		// a later week: fetched now, served from the next start on
		prefs.edit().putInt("weekNumber", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) - 1).commit();
		restart();
		// The fetched database waits as new_database, and remoteDBStatus records the download.
		assertTrue(app.getDatabasePath("new_database").exists());
		assertTrue(prefs.getLong("remoteDBStatus", 0) > 0);
		// Until the next start, the old database is still served.
		assertEquals("ABC Letters", name(ABC));
		restart();
		// The next start swaps it in and deletes new_database.
		assertEquals("ABC Letters 2", name(ABC));
		assertFalse(app.getDatabasePath("new_database").exists());
		// a later week again, with the server's database unchanged: nothing is fetched
		prefs.edit().putInt("weekNumber", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) - 1).commit();
		restart();
		assertFalse(app.getDatabasePath("new_database").exists());
	}

	@Test
	public void aDownloadCutShortKeepsTheWorkingDatabase() throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			// The zip has one entry, general_database, holding the bundled file.
			zip.putNextEntry(new ZipEntry("general_database"));
			zip.write(Files.readAllBytes(Paths.get("src/main/res/raw/general_database")));
		}
		byte[] bytes = zipped.toByteArray();
		// the connection drops halfway through the zip
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8099), 0);
		server.createContext("/", ex -> {
			ex.getResponseHeaders().set("Last-Modified", "Mon, 14 Dec 2026 10:00:00 GMT");
			// The declared length is the full zip, but only the first half is written before the
			// exchange closes.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes, 0, bytes.length / 2);
			ex.close();
		});
		server.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		prefs.edit().putInt("weekNumber", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) - 1).commit();
		restart();
		// The cut download does not leave a new_database behind.
		assertFalse(app.getDatabasePath("new_database").exists());
		// remoteDBStatus stays 0, so the fetch is tried again.
		assertEquals(0, prefs.getLong("remoteDBStatus", 0)); // fetched again the next week
		restart();
		// The working database still has the bundled name.
		assertEquals("ABC Letters", name(ABC));
	}

	private static String names(ArrayList<RecommendationItem> items) {
		StringBuilder s = new StringBuilder();
		for (RecommendationItem item : items)
			s.append(item.appName).append(';');
		return s.toString();
	}

	@Test
	public void aPageHoldsTheFeaturedAppOnceAndTheAskedNumberOfApps() {
		// the featured app, first of category 22, also tops the list of the most installed
		ContentValues installs = new ContentValues();
		// With 20000000 installs, ABC, which is also the featured app, ranks first among the most
		// installed.
		installs.put("mNrInstalls", 20000000);
		app.getContentResolver().update(PackageInfoTable.CONTENT_URI, installs, "mPackageName = ?", new String[] { ABC });
		// Page 0 of size 3: the featured app appears once, followed by two others.
		assertEquals("ABC Letters;Animal Puzzles;Kids Paint;", names(RecommendationDao.getRecommendations(app, 0, 3)));
		// the second page: the featured app and one more
		assertEquals("ABC Letters;Kids Paint;", names(RecommendationDao.getRecommendations(app, 1, 2)));
	}
}
