package com.ixvozo.family;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the periodic messages of the watchdog thread.
 * <p>
 * Message 42 runs a watchdog tick, message 7 collapses the status bar.
 */
class WatchdogHandler extends Handler {
    /**
     * Created in the watchdog's onLooperPrepared, so both message codes run on the watchdog
     * thread.
     */
    final WatchdogThread watchdog;

    /**
     * Constructs a Handler for the given watchdog thread.
     * 
     * @param watchdog The Watchdog thread that this handler is set up to
     *            service.
     */
    WatchdogHandler(WatchdogThread watchdog) {
        this.watchdog = watchdog;
    }

    /**
     * Receives messages and fires the appropriate method of the watchdog.
     * 
     * @param msg The message that tells whether to run a watchdog tick or to
     *            collapse the status bar
     */
    @Override
    public void handleMessage(Message msg) {
        // The codes must match those WatchdogThread sends. Any other code is ignored, which ends
        // that loop.
        if (msg.what == 42) {
            // run the watchdog routine
            watchdog.watchdogTick();
        } else if (msg.what == 7) {
            // collapse the status bar
            watchdog.collapseStatusBar();
        }
    }
}
