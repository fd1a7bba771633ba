package com.ixvozo.family.overlays;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.TopOverlay;

/**
 * Shows the top launcher instructions and removes them on the second start command.
 */
public class SetTopLauncherOverlayService extends OverlayService {

	/**
	 * Refers to the most recently created service; onDestroy does not clear it.
	 */
	public static SetTopLauncherOverlayService instance;
	public TopOverlay overlay;
	public int startCount = 0;

	public SetTopLauncherOverlayService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		overlay = new TopOverlay(this, R.layout.launcher_overlay_top_1);
		TextView text1 = (TextView) overlay.findViewById(R.id.topInstruction1);
		TextView text2 = (TextView) overlay.findViewById(R.id.topInstruction2);
		TextView text3 = (TextView) overlay.findViewById(R.id.topInstruction3);

		// set text according to android version
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			text1.setText(getString(R.string.topInstruction1_1));
			text2.setText(getString(R.string.topInstruction1_2));
			text3.setText(getString(R.string.topInstruction1_3));
		} else {
			text1.setText(getString(R.string.topInstruction2_1));
			text2.setText(getString(R.string.topInstruction2_2));
			text3.setText(getString(R.string.topInstruction2_3));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guards against a second removal when the system calls onDestroy after the manual call.
		if (overlay != null) {
			overlay.removeFromWindow();
			overlay = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// the overlay is removed on the second start
		startCount++;
		// Calling onDestroy directly only removes the overlay and does not stop the service.
		// Starts after the second leave the overlay alone, and once it is gone the system does not
		// restart a killed service, which would show it again.
		if (startCount == 2) {
			onDestroy();
		}
		return overlay == null ? START_NOT_STICKY : super.onStartCommand(intent, flags, startId);
	}
}
