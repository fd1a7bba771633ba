/*
 * Receives the load thread's signal on the handler's thread and tells ChooseAppsAdapter to redraw.
 * The message content is ignored.
 */
package com.ixvozo.family.recommendations;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final ChooseAppsAdapter adapter;

	RefreshHandler(ChooseAppsAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
