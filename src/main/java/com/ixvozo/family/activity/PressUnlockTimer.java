/*
 * Countdown for the press-to-unlock screen; ticks are ignored and, when time runs out, it calls
 * checkLauncherAndFinish with LauncherActivity and true.
 */
package com.ixvozo.family.activity;

import android.os.CountDownTimer;

public class PressUnlockTimer extends CountDownTimer {
	
	final PressToUnlockActivity activity;
	
	public PressUnlockTimer(PressToUnlockActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		
		activity.checkLauncherAndFinish(LauncherActivity.class, true);
		
	}

	@Override
	 public void onTick(long millisUntilFinished){
			
	 	 }

}
