package com.ixvozo.family.utils;

import android.content.Context;

import com.ixvozo.toolkit.UID.UidProvider;

public class AppsFlyerHelper{
	public static void initAppsFlyer(Context context)
	{
		/** Initializes AppsFlyer with the app key, currency and user id. */
		com.appsflyer.AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		com.appsflyer.AppsFlyerLib.setCurrencyCode("USD");
		com.appsflyer.AppsFlyerLib.setAppUserId(getUniqueId(context));
	}

	public static void trackLaunch(Context context) {
		com.appsflyer.AppsFlyerLib.setAppUserId(getUniqueId(context));
		com.appsflyer.AppsFlyerLib.sendTracking(context);
	}
	
	/**
	 * Returns the uid with every '-' replaced by '_', e.g. "ab-cd" becomes "ab_cd", or null when
	 * there is no uid.
	 */
	public static String getUniqueId(Context context)
	{
		UidProvider provider = new UidProvider(context);
		String uuid = provider.getUid();
		if (null == uuid)
		{
			return null;
		}
		else
		{
			//in case it has (-) we replace it with (_)
			return uuid.replace("-", "_");
		}
	}
}
