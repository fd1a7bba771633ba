package com.ixvozo.family;

/**
 * Told about the time limit countdown of child mode (FamilyApplication.setTimerListener).
 */
public interface TimerListener {

    void onTick(long millisUntilFinished);

    void onFinished();
}
