/*
 * Countdown for PIN entry whose length and tick interval come from the caller; ticks do nothing,
 * and expiry calls the activity's finishIfLauncherEnabled with LauncherActivity.
 */
package com.ixvozo.family.activity;

import android.os.CountDownTimer;

public class PinEntryTimer extends CountDownTimer {

	final EnterPinActivity activity;
	
	public PinEntryTimer(EnterPinActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		 activity.finishIfLauncherEnabled(LauncherActivity.class, true);
	}

	@Override
	 public void onTick(long millisUntilFinished) {
	 }
}
