// Stand-in for the AppsFlyer SDK (ad attribution): keeps the values and logs, sends nothing.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";
	static String key;
	static String currencyCode;
	static String appUserId;

	public static void setAppsFlyerKey(String key) {
		AppsFlyerLib.key = key;
	}

	public static void setCurrencyCode(String currencyCode) {
		AppsFlyerLib.currencyCode = currencyCode;
	}

	public static void setAppUserId(String appUserId) {
		AppsFlyerLib.appUserId = appUserId;
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "tracking not sent: key=" + key + " currency=" + currencyCode + " user=" + appUserId);
	}
}
