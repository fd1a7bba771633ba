/*
 * Runs on a background thread started by ChooseAppsAdapter's constructor. It refreshes the home
 * apps and stores them, then loads the selection before sorting because the comparator reads it.
 * Finally it signals the handler to refresh the list.
 */
package com.ixvozo.family.recommendations;

import android.os.Handler;

import com.ixvozo.family.FamilyApplication;

import java.util.Collections;

class LoadAppsTask implements Runnable {

	final ChooseAppsAdapter adapter;
	final ChooseAppsAdapter comparator;
	final Handler handler;

	LoadAppsTask(ChooseAppsAdapter adapter,
			ChooseAppsAdapter comparator, Handler handler) {
		this.adapter = adapter;
		this.comparator = comparator;
		this.handler = handler;
	}

	public void run() {
		FamilyApplication.refreshHomeApps();
		adapter.apps = FamilyApplication.getHomeApps();
		adapter.loadSelection();
		Collections.sort(adapter.apps, comparator);
		handler.sendEmptyMessage(0);
	}
}
