package com.ixvozo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A receiver of the app's own events: registerEvents names them, onEvent handles each, and data
 * changes go on to the listener.
 */
public abstract class BaseEventReceiver extends BroadcastReceiver {

	public interface Listener {
		void onDataChanged(Bundle data);
	}

	public Listener listener;

	public abstract void registerEvents();

	public abstract void onEvent(Context context, Intent intent);

	@Override
	public void onReceive(Context context, Intent intent) {
		onEvent(context, intent);
	}
}
