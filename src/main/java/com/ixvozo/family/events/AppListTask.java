/*
 * Fetches the app config off the main thread, parses it into FamilyApplication's installed-app
 * list and tells the receiver's listener with an "update" action. A null result schedules a
 * RetryTask, which re-sends NETWORK_DOWNLOAD_DATA so the receiver starts a fresh task; this
 * repeats until a fetch succeeds.
 */
package com.ixvozo.family.events;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.config.ConfigFetcher;
import com.ixvozo.family.config.ConfigParser;

class AppListTask extends AsyncTask<String, String, String> {
	final AppEventReceiver receiver;

	AppListTask(AppEventReceiver r){
		receiver = r;
	}
	
	protected String fetchAppList(String... postData) {
		return ConfigFetcher.fetchConfig();
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		if (result != null) {
			FamilyApplication.setInstalledApps (ConfigParser.parseApps(result));

			if (receiver.listener != null) {
				Bundle returnedData = new Bundle();
				returnedData.putString("action", "update");
				receiver.listener.onDataChanged(returnedData);
			}
		} else {
			// 20 * 1000 ms is a 20 second wait before the retry.
			new Handler().postDelayed(new RetryTask(this), 20 * 1000);
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		return fetchAppList(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
