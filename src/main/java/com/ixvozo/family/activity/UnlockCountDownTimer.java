package com.ixvozo.family.activity;

import android.os.CountDownTimer;

// CountDownTimer for the SwipeToUnlockActivity - opens the launcher when it finishes
public class UnlockCountDownTimer extends CountDownTimer {
    final SwipeToUnlockActivity activity;

    public UnlockCountDownTimer(SwipeToUnlockActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Opens the launcher once the full time elapses, unless cancel() was called first.
        activity.checkLauncherEnabled(LauncherActivity.class, true);
    }

    /**
     * Nothing happens per tick; only completion matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
