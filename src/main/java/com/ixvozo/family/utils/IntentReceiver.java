/*
 * Reacts to package added and removed broadcasts for every package except this app. For each one
 * it sends an analytics event, updates the installed flag through RecommendationDao, and sends a
 * local broadcast to the rest of the app. When a recommended package is added or any package is
 * removed, it also rewrites the "appList" and "new_apps_installed" lists in "AppFirstLaunchPrefs".
 * handlePackageAdded is public and static, so it can also be called outside a broadcast.
 */
package com.ixvozo.family.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.database.RecommendationDao;
import com.ixvozo.family.events.AppEventReceiver;
import com.ixvozo.safevideos.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;

public class IntentReceiver extends BroadcastReceiver {
	static String TAG = "IntentReceiver";

	/**
	 * Package broadcasts carry a "package:" URI, whose scheme-specific part is the package name.
	 */
	private String extractPackageName(Intent intent) {
		Uri uri = intent.getData();
		return uri != null ? uri.getSchemeSpecificPart() : null;
	}

	public static void handlePackageAdded(Context context, String pkgName) {
		RecommendationItem recommendation = RecommendationDao.getItemByPackage(
				context, pkgName);
		// Only packages known as recommendations are added to the stored lists.
		if (recommendation != null) {
			updateAppPrefs(context, pkgName, "add");
		}
		// An empty or missing tracking label is reported as "0".
		if (recommendation != null && recommendation.trackingLabel != null && !recommendation.trackingLabel.equals("")) {
			Analytics.trackEvent(context, "AppRecInstalled", pkgName,
					recommendation.trackingLabel, null);
		} else {
			Analytics.trackEvent(context, "AppRecInstalled", pkgName, "0",
					null);
		}
		// This runs for every added package, whether or not it is a recommendation.
		RecommendationDao.setInstalled(context, pkgName, true);
		sendInstalledBroadcast(context, pkgName);
	}

	/**
	 * Both lists are stored as comma-separated strings. An "add" puts the package at the front of
	 * "appList" and at the end of "new_apps_installed", skipping duplicates, while a "remove"
	 * drops it from both. Any other operation leaves the lists as they are but still rewrites
	 * them.
	 */
	private static void updateAppPrefs(Context context, String pkgName,
			String operation) {
		ArrayList<String> appList = new ArrayList<String>();
		ArrayList<String> newAppsList = new ArrayList<String>();
		SharedPreferences prefs = context.getSharedPreferences(
				"AppFirstLaunchPrefs", Context.MODE_PRIVATE);
		String currentList = prefs.getString("appList", null);
		String newAppsInstalled = prefs.getString("new_apps_installed", null);
		if (currentList != null && currentList.length() > 0) {
			appList.addAll(Arrays.asList(currentList.split(",")));
		}
		if (newAppsInstalled != null && newAppsInstalled.length() > 0) {
			newAppsList.addAll(Arrays.asList(newAppsInstalled.split(",")));
		}

		if (operation.equals("add")) {
			if (!appList.contains(pkgName)) {
				appList.add(0, pkgName);
			}
			if (!newAppsList.contains(pkgName)) {
				newAppsList.add(pkgName);
			}
		} else if (operation.equals("remove")) {
			if (appList.contains(pkgName)) {
				appList.remove(pkgName);
			}
			if (newAppsList.contains(pkgName)) {
				newAppsList.remove(pkgName);
			}
		}

		// The lists are joined with commas only between items. For example, [x, a, b] becomes
		// "x,a,b", and an empty list becomes "".
		String updatedList = "";
		String newAppsUpdatedList = "";
		for (int i = 0; i < appList.size(); i++) {
			if (i == 0) {
				updatedList = appList.get(i);
			} else {
				updatedList += "," + appList.get(i);
			}
		}
		for (int i = 0; i < newAppsList.size(); i++) {
			if (i == 0) {
				newAppsUpdatedList = newAppsList.get(i);
			} else {
				newAppsUpdatedList += "," + newAppsList.get(i);
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("appList", updatedList);
		// This is set to 1 for both adds and removes, replacing whatever count the schedule had
		// stored.
		editor.putInt("new_recommendation_number", 1);
		editor.putString("new_apps_installed", newAppsUpdatedList);
		editor.commit();
	}

	/**
	 * Unlike the add path, this updates the stored lists for every removed package, not just
	 * recommendations.
	 */
	private void handlePackageRemoved(Context context, String pkgName) {
		RecommendationItem recommendation = RecommendationDao.getItemByPackage(
				context, pkgName);
		if (recommendation != null && recommendation.trackingLabel != null && !recommendation.trackingLabel.equals("")) {
			Analytics.trackEvent(context, "AppRecUninstalled", pkgName,
					recommendation.trackingLabel, null);
		} else {
			Analytics.trackEvent(context, "AppRecUninstalled", pkgName, "0",
					null);
		}
		RecommendationDao.setInstalled(context, pkgName, false);
		updateAppPrefs(context, pkgName, "remove");
		sendRemovedBroadcast(context, pkgName);
	}

	private static void sendInstalledBroadcast(Context context, String pkgName) {
		Intent bcIntent = new Intent(context, AppEventReceiver.class);
		// Receivers inside this app that listen for this action get the package name as
		// "packageName".
		bcIntent.setAction("new_app_installed");
		bcIntent.putExtra("packageName", pkgName);
		android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(bcIntent);
	}

	private static void sendRemovedBroadcast(Context context, String pkgName) {
		Intent bcIntent = new Intent(context, AppEventReceiver.class);
		bcIntent.setAction("new_app_removed");
		bcIntent.putExtra("packageName", pkgName);
		android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(bcIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "received intent.");
		String action = intent.getAction();
		String pkgName = extractPackageName(intent);
		// Events for this app's own package are ignored, as are any actions other than added and
		// removed.
		if (!pkgName.equals(context.getPackageName())) {

			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				handlePackageAdded(context, pkgName);
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				handlePackageRemoved(context, pkgName);
			}
		}
	}
}
