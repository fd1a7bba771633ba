package com.ixvozo.family.overlays;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.ixvozo.family.BottomOverlay;
import com.ixvozo.family.R;

/**
 * Shows the bottom launcher instructions and removes them on the second start command.
 */
public class SetBottomLauncherOverlayService extends OverlayService {

	/**
	 * Refers to the most recently created service; onDestroy does not clear it.
	 */
	public static SetBottomLauncherOverlayService instance;
	public BottomOverlay overlay;
	public int startCount = 0;

	public SetBottomLauncherOverlayService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		overlay = new BottomOverlay(this, R.layout.launcher_overlay_bottom_1);
		TextView text1 = (TextView) overlay.findViewById(R.id.bottomInstruction1);
		TextView text2 = (TextView) overlay.findViewById(R.id.bottomInstruction2);
		//set text according to android version
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			text1.setText(getString(R.string.bottomInstruction11));
			text2.setText(getString(R.string.bottomInstruction12));
		} else {
			text1.setText(getString(R.string.bottomInstruction21));
			text2.setText(getString(R.string.bottomInstruction22));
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
