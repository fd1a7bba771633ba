package com.ixvozo.family.activity;

/**
 * Refreshes the same rows as SettingsRefreshTask, in a different order, except the settings menu.
 */
class SettingsReloadTask implements Runnable {

    final SettingsActivity activity;
    SettingsReloadTask(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.setupPasswordButton();
        activity.setupIncomingCallsButton();
        activity.setupTimeLimitButton();
        activity.setupAppsButton();
        activity.setupAirplaneButton();
        activity.setupVideosButton();
        
    }
};
