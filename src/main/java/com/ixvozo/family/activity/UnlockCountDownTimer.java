package com.ixvozo.family.activity;

import android.os.CountDownTimer;

// CountDownTimer for the SwipeToUnlockActivity - closes it when it finishes, if the launcher is enabled
public class UnlockCountDownTimer extends CountDownTimer {
    final SwipeToUnlockActivity activity;

    public UnlockCountDownTimer(SwipeToUnlockActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Closes the screen once the full time elapses, unless cancel() was called first.
        activity.checkLauncherEnabled(LauncherActivity.class, true);
    }

    /**
     * Nothing happens per tick; only completion matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
