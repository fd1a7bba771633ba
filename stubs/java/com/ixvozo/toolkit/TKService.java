// Stand-in for the maker's toolkit command service: logs the commands it is sent.
package com.ixvozo.toolkit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class TKService extends Service {
	public static void sendCommand(Context context, int command, int arg, Bundle extras) {
		Intent intent = new Intent(context, TKService.class);
		intent.putExtra("command", command);
		intent.putExtra("arg", arg);
		if (extras != null)
			intent.putExtra("extras", extras);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("command")) {
			Log.i("TKService", "command " + intent.getIntExtra("command", 0) + " arg " + intent.getIntExtra("arg", 0)
					+ " extras " + intent.getBundleExtra("extras"));
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
