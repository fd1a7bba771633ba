package com.ixvozo.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.events.AppEventReceiver;

/**
 * Base screen holding the app's event receiver while the screen lives; its data changes arrive
 * in onAppEvent.
 */
public class LicenseBaseActivity extends FragmentActivity {

	public BaseEventReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new AppEventReceiver();
		receiver.listener = new BaseEventReceiver.Listener() {
			@Override
			public void onDataChanged(Bundle data) {
				onAppEvent(data);
			}
		};
		receiver.registerEvents();
	}

	@Override
	protected void onDestroy() {
		FamilyApplication.getBroadcastManager().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Called with the data of an app event (extras with "action": add, remove, update).
	 */
	public void onAppEvent(Bundle data) {
	}
}
