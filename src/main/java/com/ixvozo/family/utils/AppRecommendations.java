/*
 * Drives the recommendation lists by combining rows read through RecommendationDao with state kept
 * in the "AppFirstLaunchPrefs" shared preferences. initialize must run first: on the first launch
 * it marks recommended packages that have launcher activities as installed and seeds a refresh
 * schedule three days ahead. updateRecommendationSchedule later refreshes each time that schedule
 * has passed, picking a random count of one to three. loadRecommendations fetches a page, stores
 * its size for refreshRecommendations, and sends impression events only when the shown package
 * list differs from the saved one. getRecommendations returns the installed items plus the camera
 * entry sorted by name, followed by the other launcher apps.
 */
package com.ixvozo.family.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ixvozo.family.R;
import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.data.VideoItem;
import com.ixvozo.family.database.RecommendationDao;
import com.ixvozo.safevideos.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class AppRecommendations {

	public static String getPlaylistName(Context context, String playlistId) {
		return RecommendationDao.getPlaylistName(context, playlistId);
	}

	public static ArrayList<RecommendationItem> loadRecommendations(
			Context context, int currentNumberOfRecommendations,
			int requiredNumberOfRecommendations, String impressionEvent) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"AppFirstLaunchPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// The required count is saved as "size", which refreshRecommendations reads back as the
		// threshold for resetting views.
		editor.putInt("size", requiredNumberOfRecommendations);
		editor.commit();

		return buildRecommendations(context,
				currentNumberOfRecommendations,
				requiredNumberOfRecommendations, impressionEvent, sharedPrefs,
				editor);
	}

	private static ArrayList<RecommendationItem> buildRecommendations(
			Context context, int currentNumberOfRecommendations,
			int requiredNumberOfRecommendations, String impressionEvent,
			SharedPreferences sharedPrefs, SharedPreferences.Editor editor) {
		ArrayList<RecommendationItem> recommendations = null;
		recommendations = RecommendationDao.getRecommendations(context,
				currentNumberOfRecommendations, requiredNumberOfRecommendations);
		// The saved value is each package name followed by a comma, so packages a and b give
		// "a,b,". Because it is compared as a whole string, the same apps in a different order
		// count as a change.
		String savedApps = sharedPrefs.getString("shown_apps", null);
		if (null == savedApps) {
			trackRecommendations(context, recommendations, impressionEvent);
			saveShownApps(recommendations, editor);

		} else {
			// saveShownAppsIfChanged returns true when nothing changed, so impressions are tracked
			// only for a new or reordered list.
			if (!saveShownAppsIfChanged(recommendations, savedApps,
					editor)) {
				trackRecommendations(context, recommendations, impressionEvent);
			}
		}
		// Impression ids are set on every load, whether or not events were tracked.
		RecommendationDao.setImpressionIds(context, recommendations);
		return recommendations;
	}

	public static ArrayList<RecommendationItem> filterRecommendations(
			Context context, List<String> playlistIds) {
		return RecommendationDao.getPlaylistsByIds(context, playlistIds);
	}

	/**
	 * Sorts the given list in place and returns that same list.
	 */
	private static ArrayList<RecommendationItem> sortByName(
			ArrayList<RecommendationItem> list) {
		Collections.sort(list, new AppNameComparator());
		return list;
	}

	public static void initialize(Context context) {
		setupFirstLaunch(context);
	}

	/**
	 * Marks the first recommendedNumber recommendations as viewed, but only after
	 * loadRecommendations has stored a positive size. If the count from RecommendationDao then
	 * falls below that size, all views are reset. For example, a stored size of 6 and a count of 5
	 * triggers a reset.
	 */
	public static void refreshRecommendations(Context context,
			int recommendedNumber) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"AppFirstLaunchPrefs", Context.MODE_PRIVATE);
		int installSize = sharedPrefs.getInt("size", 0);
		if (installSize > 0) {
			ArrayList<RecommendationItem> recommendations = RecommendationDao
					.getRecommendations(context, 0, recommendedNumber);
			RecommendationDao.markViewed(context, recommendations);
		}
		int totalAppsCount = RecommendationDao.countRecommendations(context);
		if (totalAppsCount < installSize) {
			RecommendationDao.resetViews(context);
		}

	}

	/**
	 * Only tracks the event and marks the package clicked, through trackRecommendationEvent.
	 */
	public static void dismissRecommendation(Context context,
			RecommendationItem recommendation, String event) {
		trackRecommendationEvent(context, recommendation, event);

	}

	private static void trackRecommendations(Context context,
			ArrayList<RecommendationItem> recommendations,
			String impressionEvent) {
		// Sends one analytics event per item, all under the same event name and each labelled with
		// that item's trackingLabel.
		for (int i = 0; i < recommendations.size(); i++) {
			Analytics.trackEvent(context, impressionEvent,
					recommendations.get(i).packageName,
					recommendations.get(i).trackingLabel, null);
		}
	}

	/**
	 * Writes the list in the "a,b," form that saveShownAppsIfChanged compares against. An empty
	 * list stores "".
	 */
	private static void saveShownApps(
			ArrayList<RecommendationItem> shownAppsList, SharedPreferences.Editor editor) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < shownAppsList.size(); i++) {
			buffer.append(shownAppsList.get(i).packageName);
			buffer.append(",");
		}

		editor.putString("shown_apps", buffer.toString());
		editor.commit();
	}

	/**
	 * Matches package names without regard to case and stops at the first hit. An empty list gives
	 * false.
	 */
	private static boolean containsPackage(ArrayList<RecommendationItem> list,
			String pkg) {
		boolean result = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).packageName.equalsIgnoreCase(pkg)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Builds the same string as saveShownApps. It returns true when that string equals savedApps,
	 * writing nothing; otherwise it stores the new string and returns false.
	 */
	private static boolean saveShownAppsIfChanged(
			ArrayList<RecommendationItem> shownAppsList, String savedApps,
			SharedPreferences.Editor editor) {
		boolean sameSet = false;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < shownAppsList.size(); i++) {
			buffer.append(shownAppsList.get(i).packageName);
			buffer.append(",");
		}
		if (savedApps.equals(buffer.toString())) {
			sameSet = true;
		} else {
			editor.putString("shown_apps", buffer.toString());
			editor.commit();
		}
		return sameSet;
	}

	public static ArrayList<RecommendationItem> getRecommendations(
			Context context) {
		return buildRecommendationList(context);
	}

	private static void trackRecommendationEvent(Context context,
			RecommendationItem recommendation, String event) {
		Analytics.trackEvent(context, event, recommendation.packageName,
				recommendation.trackingLabel, null);
		RecommendationDao.markClicked(context, recommendation.packageName);
	}

	/**
	 * "update_recommendation" holds the next refresh time in epoch milliseconds, where 0 means
	 * none is scheduled. The first call only schedules a refresh three days ahead with a count of
	 * 3. Later calls refresh only once that time has passed.
	 */
	public static void updateRecommendationSchedule(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"AppFirstLaunchPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		long newUpdateDate = sharedPrefs.getLong("update_recommendation", 0);
		Date today = new Date();
		long diff = 0;
		if (newUpdateDate == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(today);

			calendar.add(Calendar.DAY_OF_YEAR, 3);
			int newRecommendationItems = 3;
			editor.putInt("new_recommendation_number", newRecommendationItems);
			editor.putLong("update_recommendation", calendar.getTimeInMillis());
			editor.commit();

		} else {

			// A negative diff means the scheduled time is in the past. For example, a time stored
			// 1000 ms before now gives -1000.
			diff = newUpdateDate - today.getTime();
			if (diff < 0) {

				Calendar calendar = Calendar.getInstance();

				calendar.add(Calendar.DAY_OF_YEAR, 3);

				Random rand = new Random();
				// nextInt(3) yields 0 to 2, so one to three items are refreshed.
				int newRecommendationItems = rand.nextInt(3) + 1;
				// The refresh runs before the new schedule is written, so the marks are made even
				// if the commit that follows fails.
				refreshRecommendations(context, newRecommendationItems);
				editor.putInt("new_recommendation_number",
						newRecommendationItems);
				editor.putLong("update_recommendation",
						calendar.getTimeInMillis());
				editor.commit();

			}
		}
	}

	public static ArrayList<VideoItem> getStoredRecommendations(
			Context context) {
		return RecommendationDao.getPlaylists(context);
	}

	/**
	 * "first_time" is 0 only before setup has run. Setting it to 5 keeps this block from running
	 * again. The "is_updated" check runs on every call and clears its flag after adding the
	 * default apps.
	 */
	private static void setupFirstLaunch(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"AppFirstLaunchPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		int firstTime = sharedPrefs.getInt("first_time", 0);
		if (firstTime == 0) {
			addLauncherApps(context);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, 3);
			int newRecommendationItems = 3;
			editor.putInt("new_recommendation_number", newRecommendationItems);
			editor.putLong("update_recommendation", calendar.getTimeInMillis());
			int firstTimeValue = 5;
			editor.putInt("first_time", firstTimeValue);
			editor.commit();
		}
		boolean isUpdated = sharedPrefs.getBoolean("is_updated", false);
		if (isUpdated) {
			addDefaultApps(context);
			editor.putBoolean("is_updated", false);
			editor.commit();
		}
	}

	/**
	 * Finds every package with a MAIN/LAUNCHER activity, asks RecommendationDao which of them are
	 * recommendations, and marks those as installed.
	 */
	private static void addLauncherApps(Context context) {
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfoList = context.getPackageManager()
				.queryIntentActivities(main, 0);
		ArrayList<String> installedApps = new ArrayList<String>();
		for (int i = 0; i < resolveInfoList.size(); i++) {
			installedApps
					.add(resolveInfoList.get(i).activityInfo.applicationInfo.packageName);
		}
		// Each launcher activity yields one entry, so an app with two launcher activities appears
		// twice until the set removes the duplicate. The set does not keep order.
		HashSet<String> uniquePackages = new HashSet<String>(installedApps);
		// exclude duplicates;
		installedApps = new ArrayList<String>(uniquePackages);
		List<String> recommendedPackages = RecommendationDao.getPackageNames(
				context, installedApps);
		// markInstalled is skipped when no recommended package is installed.
		if (recommendedPackages.size() > 0) {
			RecommendationDao.markInstalled(context, recommendedPackages);
		}

	}

	/**
	 * Builds the displayed list in two parts. The first part is the installed recommendation items
	 * plus the camera entry, sorted by name. The second part is every other launcher package
	 * except this app's own, in HashSet order and without names.
	 */
	private static ArrayList<RecommendationItem> buildRecommendationList(
			Context context) {
		PackageManager pm = context.getPackageManager();
		ArrayList<RecommendationItem> returnList = new ArrayList<RecommendationItem>();
		ArrayList<RecommendationItem> alreadyInstalledListOfItems = RecommendationDao.getInstalledItems(context);

		ApplicationInfo ai;

		for (int i = 0; i < alreadyInstalledListOfItems.size(); i++) {
			try {
				ai = pm.getApplicationInfo(
						alreadyInstalledListOfItems.get(i).packageName, 0);
				// The label comes from PackageManager. If the package is not found, the item keeps
				// whatever appName the DAO supplied.
				String appName = (String) pm.getApplicationLabel(ai);
				alreadyInstalledListOfItems.get(i).appName = appName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();

			}
		}
		
		// the camera app is always listed among the installed items
		RecommendationItem cameraDesc = new RecommendationItem(-1,
				"com.ixvozo.safecamera", context.getResources()
						.getString(R.string.camera_appname), null, null, 0,
				null, 0d, 0, 0, 0, 0, null, 0, null, null, 0, null);
		// The camera entry is added before sorting, so it is placed by its label among the
		// installed items. Its id of -1 sets it apart from launcher entries, which use 0.
		alreadyInstalledListOfItems.add(cameraDesc);

		// sortByName sorts alreadyInstalledListOfItems in place, and that sorted list is what
		// containsPackage checks below.
		returnList.addAll(sortByName(alreadyInstalledListOfItems));

		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(main, 0);
		ArrayList<String> allLauncherApps = new ArrayList<String>();
		for (int i = 0; i < resolveInfoList.size(); i++) {
			allLauncherApps
					.add(resolveInfoList.get(i).activityInfo.applicationInfo.packageName);
		}

		// exclude duplicates;
		HashSet<String> uniquePackages = new HashSet<String>(
				allLauncherApps);

		allLauncherApps = new ArrayList<String>(uniquePackages);
		// add installed launcher apps:
		ArrayList<RecommendationItem> launcherAppsList = new ArrayList<RecommendationItem>();
		// This skips this app's own package and any package already in the first part of the list,
		// compared without regard to case.
		for (int i = 0; i < allLauncherApps.size(); i++) {
			if (!"com.ixvozo.family".equals(allLauncherApps.get(i))
					&& !containsPackage(alreadyInstalledListOfItems,
							allLauncherApps.get(i))) {
				RecommendationItem launcherApp = new RecommendationItem(0,
						allLauncherApps.get(i), null, null, null,
						0, null, 0, 0, 0, 0,
						0, null,0, null, null, 0,null);
				launcherAppsList.add(launcherApp);
			}
		}

		returnList.addAll(launcherAppsList);
		return returnList;
	}

	/**
	 * "appList" is a comma-separated string with no trailing comma. Each default package that is
	 * missing is inserted at the front. For example, "a,b" becomes "com.ixvozo.safecamera,a,b",
	 * and a package already present is left where it is.
	 */
	private static void addDefaultApps(Context context) {
		ArrayList<String> appList = new ArrayList<String>();
		SharedPreferences prefs = context.getSharedPreferences(
				"AppFirstLaunchPrefs", Context.MODE_PRIVATE);
		String currentList = prefs.getString("appList", null);
		if (currentList != null) {
			appList.addAll(Arrays.asList(currentList.split(",")));
		}
		for (int i = 0; i < DefaultApps.defaultPackages.length; i++) {
			String pkgName = DefaultApps.defaultPackages[i];
			if (!appList.contains(pkgName)) {
				appList.add(0, pkgName);
			}
		}
		// Joins the list with commas only between items, so a single item is stored without any
		// comma.
		String updatedList = "";
		for (int i = 0; i < appList.size(); i++) {
			if (i == 0) {
				updatedList = appList.get(i);
			} else {
				updatedList += "," + appList.get(i);
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("appList", updatedList);
		editor.commit();
	}
}
