package com.ixvozo.family.activity;

// Refreshes all the settings rows
class SettingsRefreshTask implements Runnable {

    final SettingsActivity activity;
    SettingsRefreshTask(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.setupPasswordButton();
        activity.setupTimeLimitButton();
        activity.setupAppsButton();
        activity.setupVideosButton();
        activity.setupAirplaneButton();
        activity.setupIncomingCallsButton();
        // Only this task sets up the settings menu; SettingsReloadTask refreshes the other rows but
        // not this one.
        activity.showSettingsMenu();
    }
};
