/*
 * Shows a swipe challenge that unlocks, exits or, with action 8, confirms swipe as the security
 * type. onCreate reads the lock flag and action from the intent, picks the target direction at
 * random and sets the prompt. dispatchTouchEvent feeds every touch to SwipeDetector, which reports
 * a direction through onProgress, and handleSwipeResult compares that direction to the target. A
 * successful unlock goes through finishUnlock, whose result code and preference writes depend on
 * lock and action. For every action but 8, a ten-second UnlockCountDownTimer is created, and a
 * fresh one is started on each resume when lock is false.
 */
package com.ixvozo.family.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.SwipeDetector;
import com.ixvozo.family.listener.ProgressListener;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;
import com.ixvozo.shared.AppLog;

import java.util.Random;

public class SwipeToUnlockActivity extends BaseActivity implements ProgressListener {

	private UnlockCountDownTimer countDownTimer = null;
	private boolean lock = true;
	/**
	 * Copied from the intent's action extra: 8 switches to the demo layout and the
	 * confirm-security flow, 5 selects the exit wording, and 1, 3 and 5 pick branches in
	 * finishUnlock.
	 */
	private int action = 0;
	private Typeface typeface;
	private Resources resources;
	private SwipeDetector swipeDetector;
	/**
	 * Direction the user must swipe, 3 or 4, compared with the value SwipeDetector passes to
	 * onProgress.
	 */
	private int targetSwipe = 0;

	@Override
	public void onProgress(int direction) {
		if (targetSwipe == direction) {
			handleSwipeResult(true);
		} else {
			handleSwipeResult(false);
		}
	}

	protected void checkLauncherEnabled(Class classType, boolean shouldFinish) {
		PackageManager pms = getPackageManager();
		ComponentName cn = new ComponentName(getApplicationContext(), LauncherActivity.class);
		Analytics.trackEvent(this, "Unlock", "Swipe", "Inactive", null);
		// The Inactive event is logged on every call; the activity finishes only when
		// LauncherActivity is enabled and shouldFinish is true.
		if (pms.getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED && shouldFinish) {
			finish();
		}
	}

	public void handleSwipeResult(boolean result) {
		// This branch never touches countDownTimer, which stays null for action 8 because onCreate
		// and onResume create it only for other actions.
		if (action == 8) {
			if (result) {
				Analytics.trackEvent(this, "Unlock", "Swipe", "Valid", null);
				showToast(getResources().getString(R.string.pin_changed), 20f);
				SharedPreferences.Editor editor = prefs.edit();
				// securityType 0 is the value SettingsActivity labels simple_swipe.
				editor.putInt("securityType", 0);
				editor.commit();
				finish();
			} else {
				Analytics.trackEvent(this, "Unlock", "Swipe", "Invalid", null);
				showToast(getResources().getString(R.string.unlock_failed), 20f);
			}
		} else if (result) {
			Analytics.trackEvent(this, "Unlock", "Swipe", "Valid", null);
			// onCreate creates the timer for every action but 8, so it is not null here; cancel
			// stops the timer that onResume started when lock is false.
			countDownTimer.cancel();
			app.releaseLock();
			finishUnlock();
		} else {

			Analytics.trackEvent(this, "Unlock", "Swipe", "Invalid", null);

			SharedPreferences.Editor editor = prefs.edit();
			// A failed swipe stores launcherRunning 2 whether or not the screen then closes.
			editor.putInt("launcherRunning", 2);
			editor.commit();

			if (action == 5) {
				showToast(getResources().getString(R.string.exit_failed), 20f);
			} else {
				showToast(getResources().getString(R.string.unlock_failed), 20f);
			}
			// When lock is false, the screen returns RESULT_CANCELED and closes; with lock set,
			// the challenge stays up for another try.
			if (!lock) {
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		swipeDetector.handleTouchEvent(event);

		return super.dispatchTouchEvent(event);
	}

	public void finishUnlock() {
		// With lock false, actions 1 and 5 close the screen with RESULT_FIRST_USER and RESULT_OK;
		// any other action stores launcherRunning 2 but leaves it open. With lock true, only
		// action 3 closes it, after storing launcherRunning 3.
		if (!lock) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("launcherRunning", 2);
			editor.commit();

			if (action == 1) {
				setResult(RESULT_FIRST_USER, new Intent());
				finish();

			} else if (action == 5) {
				setResult(RESULT_OK, new Intent());
				finish();
			}
		} else {
			if (action == 3) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("launcherRunning", 3);
				editor.commit();
				finish();
			}
		}
	}

	@Override
	public void onComplete() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 6) {
			SharedPreferences settings = getSharedPreferences("licesing.pref", 0);
			settings.edit().putBoolean("key_is_agreed_on_license", true).commit();
		} else if (resultCode == 7) {
			finish();
		}
	}

	@Override
	public void onAttachedToWindow() {
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	public void onBackPressed() {

		Analytics.trackEvent(this, "Unlock", "Swipe", "Back", null);
		// With lock set, back does nothing beyond the analytics event.
		if (!lock) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("launcherRunning", 2);
			editor.commit();
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		lock = intent.getBooleanExtra("lock", false);
		action = intent.getIntExtra("action", 0);
		typeface = AppLog.getAppTypeface();
		resources = getResources();
		if (action == 8) {
			setContentView(R.layout.swipe_to_unlock_demo);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Clears FLAG_FULLSCREEN so the confirm screen keeps the status bar, unlike the
			// fullscreen unlock layout in the other branch.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			((TextView) findViewById(R.id.titleMessage)).setText(getResources().getString(R.string.confirm_security));
			Button homeButton = (Button) findViewById(R.id.home);
			homeButton.setBackgroundResource(R.drawable.ab_appland_setpassword);
			homeButton.setOnClickListener(new SwipeToUnlockBackListener(this));
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			setContentView(R.layout.swipe_to_unlock);
			// Ten seconds serves as both duration and tick interval; this instance is not started
			// here, and onResume starts a new one when lock is false.
			countDownTimer = new UnlockCountDownTimer(this, 10 * 1000, 10 * 1000);
		}
		TextView bottomText = (TextView) findViewById(R.id.swipe_text_bottom2);
		bottomText.setTypeface(typeface);
		if (action == 5) {
			bottomText.setText(getResources().getString(R.string.to_exit));
		} else {
			bottomText.setText(getResources().getString(R.string.to_unlock));
		}

		swipeDetector = new SwipeDetector(this, this);

		// randomize
		int minNumber = 3;
		int maxNumber = 4;
		Random rand = new Random();
		// nextInt(2) yields 0 or 1, so the target is 3 with the swipe_left prompt or 4 with the
		// swipe_right prompt.
		targetSwipe = rand.nextInt(maxNumber - minNumber + 1) + minNumber;

		TextView topText = (TextView) findViewById(R.id.swipe_text_top);
		String swipePrompt = null;
		switch (targetSwipe) {
		case 3:
			swipePrompt = resources.getString(R.string.swipe_left);
			break;
		case 4:
			swipePrompt = resources.getString(R.string.swipe_right);
			break;
		}
		topText.setText(swipePrompt);
		topText.setTypeface(typeface);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume starts a fresh timer
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.markResumed();
		if (lock) {
			// With lock set, each resume asks the app for a watchdog for this task and enables its
			// lock.
			app.createWatchdog(getTaskId()).setLockEnabled(true);
		}
		if (!lock && action != 8) {
			countDownTimer = new UnlockCountDownTimer(this, 10 * 1000, 10 * 1000);
			countDownTimer.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackScreen(this, "UnlockBySwipe");
	}

	/**
	 * Closes any open system dialog when the window loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}
}
