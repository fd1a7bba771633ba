package com.ixvozo.family.activity;

// Refreshes all the settings rows
class SettingsRefreshTask implements Runnable {

    final SettingsActivity activity;
    SettingsRefreshTask(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshChildLockRow();
        activity.refreshTimeLimitRow();
        activity.refreshAppsRow();
        activity.refreshVideosRow();
        activity.refreshLauncherRow();
        activity.refreshIncomingCallsRow();
        // Only this task refreshes the secret question row; SettingsReloadTask refreshes the other
        // rows but not this one.
        activity.refreshSecretQuestion();
    }
};
