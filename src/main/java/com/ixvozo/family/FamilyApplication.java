package com.ixvozo.family;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;

import com.ixvozo.family.activity.LauncherActivity;
import com.ixvozo.family.data.AppItem;
import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.images.ThumbnailCache;
import com.ixvozo.family.images.ThumbnailLoader;
import com.ixvozo.family.overlays.SetBottomLauncherOverlayService;
import com.ixvozo.family.overlays.SetTopLauncherOverlayService;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.toolkit.UID.UidProvider;

import java.util.ArrayList;

/**
 * The application object every screen reaches: the watchdog of child mode, the lock state kept in
 * the "launcherRunning" preference, the set-up overlays, the time limit countdown and the data
 * shared between the screens.
 */
public class FamilyApplication extends Application {

    private static final String TAG = "FamilyApplication";

    private static FamilyApplication instance;
    private static TimerListener timerListener;
    private static ArrayList<AppItem> installedApps = new ArrayList<AppItem>();
    private static ArrayList<RecommendationItem> homeApps = new ArrayList<RecommendationItem>();
    private static ThumbnailLoader thumbnailLoader;

    /**
     * Radio states saved by BaseActivity.saveNetworkStatus before child mode changes them.
     */
    public boolean wifiEnabled;
    public boolean mobileDataEnabled;
    public boolean airplaneModeOn;

    public String uid;

    /**
     * The running watchdog of child mode; null while none runs.
     */
    private WatchdogThread watchdog;
    /**
     * The time limit countdown; null while it does not count.
     */
    private CountDownTimer limitTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static FamilyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getTag() {
        return TAG;
    }

    public static LayoutInflater getLayoutInflater() {
        return (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(instance);
    }

    /**
     * The kid-friendly apps of the config server; empty until the first download arrives.
     */
    public static ArrayList<AppItem> getInstalledApps() {
        return installedApps;
    }

    public static void setInstalledApps(ArrayList<AppItem> apps) {
        installedApps = apps;
    }

    public static ArrayList<RecommendationItem> getHomeApps() {
        return homeApps;
    }

    public static void refreshHomeApps() {
        homeApps = AppRecommendations.getRecommendations(getAppContext());
    }

    public static void initThumbnails(FragmentManager fragmentManager) {
        ThumbnailCache cache = new ThumbnailCache(getAppContext(), "thumbs");
        cache.init(getAppContext(), 0.25f);
        thumbnailLoader = new ThumbnailLoader(getAppContext(), 48, 48);
        thumbnailLoader.setPlaceholder(R.drawable.ic_kids);
        thumbnailLoader.setCache(fragmentManager, cache);
    }

    public static ThumbnailLoader getThumbnailLoader() {
        return thumbnailLoader;
    }

    /**
     * A null listener stops the countdown reports, as when the launcher pauses.
     */
    public static void setTimerListener(TimerListener listener) {
        timerListener = listener;
    }

    public String getUid(Context context) {
        uid = new UidProvider(context).getUid();
        return uid;
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences("AppFirstLaunchPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Makes and starts the watchdog unless one runs already, and returns the running one.
     */
    public WatchdogThread createWatchdog(int taskId) {
        if (watchdog == null) {
            watchdog = new WatchdogThread(this,
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE), taskId);
            watchdog.start();
        }
        return watchdog;
    }

    /**
     * Quits the watchdog, so nothing is kept in front any more, and pauses the time limit; its
     * remainder stays in "limit_tmp".
     */
    public void releaseLock() {
        if (watchdog != null) {
            watchdog.quit();
            watchdog = null;
        }
        if (limitTimer != null) {
            limitTimer.cancel();
            limitTimer = null;
        }
    }

    /**
     * A screen of this app came to front. While child mode runs (a watchdog without its lock),
     * the time limit goes on counting from "limit_tmp", or from the full "limit" minutes.
     */
    public void markResumed() {
        if (watchdog == null || watchdog.isLockEnabled() || limitTimer != null) {
            return;
        }
        int limit = getPrefs().getInt("limit", 0);
        if (limit == 0) {
            return;
        }
        long remaining = getPrefs().getLong("limit_tmp", 0);
        if (remaining <= 0) {
            remaining = limit * 60 * 1000L;
        }
        limitTimer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPrefs().edit().putLong("limit_tmp", millisUntilFinished).commit();
                if (timerListener != null) {
                    timerListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                limitTimer = null;
                getPrefs().edit().putLong("limit_tmp", 0).commit();
                if (timerListener != null) {
                    timerListener.onFinished();
                }
                // The watchdog now keeps the unlock screen (lock mode, action 3) in front until a
                // parent unlocks.
                if (watchdog != null) {
                    watchdog.setLockEnabled(true);
                }
            }
        }.start();
    }

    /**
     * Stops the countdown and forgets its remainder.
     */
    public void resetLimit() {
        if (limitTimer != null) {
            limitTimer.cancel();
            limitTimer = null;
        }
        getPrefs().edit().putLong("limit_tmp", 0).commit();
    }

    /**
     * Starts the countdown once the current click has stored the new limit.
     */
    public void scheduleLimitTimer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                markResumed();
            }
        });
    }

    /**
     * 1 reset, 2 after an unlock try or while the launcher runs, 3 after a lock-mode unlock.
     */
    public int getLockState() {
        return getPrefs().getInt("launcherRunning", 1);
    }

    public void resetLockState() {
        setLauncherRunning(1);
    }

    public void setLauncherRunning(int state) {
        getPrefs().edit().putInt("launcherRunning", state).commit();
    }

    /**
     * True when HOME resolves to LauncherActivity.
     */
    public boolean isLauncherDefault() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = getPackageManager().resolveActivity(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && LauncherActivity.class.getName().equals(info.activityInfo.name);
    }

    public void showTopOverlay() {
        startService(new Intent(this, SetTopLauncherOverlayService.class));
    }

    public void showBottomOverlay() {
        startService(new Intent(this, SetBottomLauncherOverlayService.class));
    }

    /**
     * Stops the overlay services, which removes the set-up instructions.
     */
    public void releaseSession() {
        stopService(new Intent(this, SetTopLauncherOverlayService.class));
        stopService(new Intent(this, SetBottomLauncherOverlayService.class));
    }

    /**
     * Removes the set-up overlays and forgets the hand-over (lock state 3) that a launcher which
     * was not yet the home screen left for ChooseLauncherActivity.
     */
    public void clearTransition() {
        releaseSession();
        if (getLockState() == 3) {
            resetLockState();
        }
    }

    /**
     * Forgets the stored PIN, so CreatePinActivity sets a new one.
     */
    public void resetPin() {
        getPrefs().edit().putString("pinCode", null).commit();
    }
}
