/*
 * Runnable posted from getView that reports a recommended app as shown at most once per position.
 * It checks the adapter's shown flag and then sets it, so later binds of the same row send
 * nothing.
 */
package com.ixvozo.family.recommendations;

import com.ixvozo.family.data.AppItem;
import com.ixvozo.safevideos.analytics.Analytics;
import com.ixvozo.toolkit.UID.UidProvider;

class AppShownLogger implements Runnable {

	final RecommendedAppsAdapter adapter;
	final int position;

	AppShownLogger(RecommendedAppsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void run() {
		if (!adapter.shown[position]){
			String uid = new UidProvider(adapter.context).getUid();		
			String appId = ((AppItem)adapter.getItem(position)).packageName;
			// Dashes in the uid are replaced with underscores before it is sent as the event
			// label.
			Analytics.trackEvent(adapter.context, "AppRecShown", appId, uid.replace("-","_"), null);							
			adapter.shown[position] = true;
		}
	}
}
