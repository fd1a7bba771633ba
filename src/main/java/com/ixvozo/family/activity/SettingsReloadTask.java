package com.ixvozo.family.activity;

/**
 * Refreshes the same rows as SettingsRefreshTask, in a different order, except the secret question
 * row.
 */
class SettingsReloadTask implements Runnable {

    final SettingsActivity activity;
    SettingsReloadTask(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshChildLockRow();
        activity.refreshIncomingCallsRow();
        activity.refreshTimeLimitRow();
        activity.refreshAppsRow();
        activity.refreshLauncherRow();
        activity.refreshVideosRow();
        
    }
};
