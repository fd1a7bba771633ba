/*
 * Base service holding the foreground notification for overlay views: OverlayView calls
 * showNotification or hideNotification on every visibility change, and subclasses supply the
 * notification by overriding createNotification, which returns null here, so nothing is shown by
 * default. The service is started, not bound, and asks to be restarted with START_STICKY.
 */
package com.ixvozo.family.overlays;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class OverlayService extends Service {

	protected boolean foreground = false;
	protected boolean clearable = false;
	protected int notificationId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected Notification createNotification(int notificationId) {
		return null;
	}

	/**
	 * The first non-null notification makes the service foreground; while foreground, a different
	 * positive id is posted through NotificationManager, so id 3 then 5 posts 5, and a repeated id
	 * does nothing.
	 */
	public void startNotification(int notificationId, Notification notification, boolean clearable) {
		if (!foreground && notification != null) {
			foreground = true;
			this.notificationId = notificationId;
			this.clearable = clearable;
			super.startForeground(notificationId, notification);
		} else if (this.notificationId != notificationId && notificationId > 0 && notification != null) {
			this.notificationId = notificationId;
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(notificationId, notification);
		}
	}

	public void showNotification(int notificationId, boolean clearable) {
		startNotification(notificationId, createNotification(notificationId), clearable);
	}

	public void hideNotification(int notificationId, boolean removeNotification) {
		foreground = false;
		super.stopForeground(removeNotification);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

}
