/*
 * Broadcasts app events as local intents whose action is the AppEvent name, and routes them back
 * to a listener. registerEvents subscribes this receiver to every AppEvent name plus the
 * "new_app_installed" and "new_app_removed" actions, so onEvent sees all of them. A
 * NETWORK_DOWNLOAD_DATA event starts an AppListTask, which later reports through the same
 * listener. Install and removal events are passed on with an "action" extra of "add" or "remove".
 */
package com.ixvozo.family.events;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvozo.base.BaseEventReceiver;
import com.ixvozo.family.FamilyApplication;
import com.ixvozo.shared.AppLog;

public class AppEventReceiver extends BaseEventReceiver {
	private String action;

	static public void sendEvent(AppEvent event) {
		sendEvent(event, null);
	}

	/**
	 * A null extras becomes an empty Bundle, so the intent is always sent with an extras bundle
	 * attached.
	 */
	static public void sendEvent(AppEvent event, Bundle extras) {
		final Intent intent = new Intent(event.name());

		if (extras == null) {
			extras = new Bundle();
		}

		intent.putExtras(extras);
		
		
		
		FamilyApplication.getBroadcastManager().sendBroadcast(intent);
	}

	private boolean isAction(String action) {
		return this.action.equals(action);
	}

	private boolean isAction(AppEvent event) {
		return this.action.equals(event.name());
	}
	
	@Override
	public void registerEvents() {	
		final LocalBroadcastManager manager = FamilyApplication.getBroadcastManager();
		for (AppEvent event : AppEvent.values()) {
			manager.registerReceiver(this, new IntentFilter(event.name()));
		}
		manager.registerReceiver(this, new IntentFilter("new_app_installed"));
		manager.registerReceiver(this, new IntentFilter("new_app_removed"));
		AppLog.log("registerEvents(): "+ manager);
	}

	@Override
	public void onEvent(Context context, Intent intent) {
		// The action is kept in a field because both isAction overloads compare against it, so it
		// must be set before either is called.
		action = intent.getAction();
		Bundle extras;
		// fails on an intent without an action
		switch (action) {
		}

		extras = intent.getExtras();

		if (isAction(AppEvent.NETWORK_DOWNLOAD_DATA)) {
			new AppListTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else if (isAction("new_app_installed")) {
			if (listener != null) {
				String recpackageName = (String) extras.get("packageName");

				extras.putString("action", "add");

				listener.onDataChanged(extras);

			}
		} else if (isAction("new_app_removed")) {
			if (listener != null) {
				extras.putString("action", "remove");
				listener.onDataChanged(extras);
			}
		}
	}
}
