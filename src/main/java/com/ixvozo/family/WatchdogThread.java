package com.ixvozo.family;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ixvozo.family.activity.EnterPinActivity;
import com.ixvozo.family.activity.LauncherActivity;
import com.ixvozo.family.activity.PressToUnlockActivity;
import com.ixvozo.family.activity.SwipeToUnlockActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A special thread which periodically checks the foreground application, and if
 * it's not on the list of allowed packages, it brings an allowed task, the own
 * task, the unlock activity or the home screen to front. The check is done by
 * polling the system using the ActivityManager continuously.
 * <p>
 * The thread also collapses the status bar periodically.
 */

public class WatchdogThread extends HandlerThread {

    /**
     * Holds package name strings: this app's own package plus the comma-separated "appList"
     * preference.
     */
    private Set allowedPackages;
    /**
     * True after a tick redirected away from a disallowed task. If the next tick still finds a
     * disallowed task, it clears the flag and calls launchUnlockActivity instead.
     */
    private boolean redirecting = false;
    private boolean lockEnabled = false;
    private boolean statusBarCollapsed = false;
    private Handler handler;
    private Set phonePackages;
    private Method collapsePanelsMethod;
    private Object statusBarService;

    private SharedPreferences prefs = null;

    private ActivityManager activityManager;

    private Context context;
    private PackageManager packageManager;

    /**
     * The task that bringOwnTaskToFront moves to front. It is fixed when the thread is created.
     */
    private int ownTaskId;

    public WatchdogThread(Context context, ActivityManager activityManager,
            int ownTaskId) {
        super("Watchdog");

        this.context = context;
        this.activityManager = activityManager;
        this.packageManager = context.getPackageManager();

        this.ownTaskId = ownTaskId;

        // This preferences file supplies "appList", "incomingCalls" and "securityType". The last
        // two are read on every check; "appList" is read only when the lists load.
        prefs = this.context.getSharedPreferences("AppFirstLaunchPrefs",
                Context.MODE_PRIVATE);

        loadPackageLists();
        findStatusBarMethods();
    }

    /**
     * Checks whether the user is allowed to use the package associated with
     * the top activity of the given task.
     * 
     * @param runningTask The task whose top activity will be checked, may belong
     *            to any foreground package.
     * @return Returns true, if the top activity in the specified task belongs
     *         to an allowed package.
     */
    private boolean isAllowedTask(ActivityManager.RunningTaskInfo runningTask) {
        return isAllowedPackage(runningTask.topActivity.getPackageName());
    }

    /**
     * Checks if the given package is on the list of allowed packages, or is a
     * phone package while incoming calls are allowed.
     * 
     * @param packageName The name of the package that may belong to the app
     *            itself, or some other foreground package.
     * @return True, if the package is allowed.
     */
    private boolean isAllowedPackage(String packageName) {
        // Phone packages pass only while "incomingCalls" is 1. A missing key reads as 0, which
        // leaves them to the allowed list alone.
        int incomingCalls = prefs.getInt("incomingCalls", 0);
        return (phonePackages.contains(packageName) && incomingCalls == 1)
                || allowedPackages.contains(packageName);
    }

    /**
     * Brings the specified task to front based on Android version.
     * <P>
     * On Honeycomb and newer systems, the task is moved to front directly.
     * <p>
     * On older Android versions, the unlock activity or the home screen is
     * launched instead.
     * 
     * @param runningTask The task that must be brought to the front.
     */
    @SuppressLint("NewApi")
    private void bringTaskToFront(ActivityManager.RunningTaskInfo runningTask) {
        // moveTaskToFront exists from API 11. The version check guards it, which is why the NewApi
        // lint warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activityManager.moveTaskToFront(runningTask.id, 0);
        } else {
            // tasks cannot be moved to front before Honeycomb
            launchUnlockActivity();
        }

    }

    /**
     * Loads the set of allowed packages (the app itself plus the saved app
     * list) and the set of phone packages.
     */
    private void loadPackageLists() {
        activityManager.getRunningTasks(1000);
        // New sets are built on every load, so packages dropped from the preference stop being
        // allowed.
        allowedPackages = new HashSet();
        allowedPackages.add(context.getPackageName());

        // Package names are split on commas without trimming. For example, "a.b,c.d" adds two
        // entries, and a space after a comma becomes part of the next name.
        String allowedPackagesString = prefs.getString("appList", null);
        if (allowedPackagesString != null) {
            allowedPackages.addAll(Arrays.asList(allowedPackagesString
                    .split(",")));
        }

        // A fixed set of phone and calling app packages, allowed only while incoming calls are
        // enabled.
        phonePackages = new HashSet();
        phonePackages.add("com.android.phone");
        phonePackages.add("com.google.android.dialer");
        phonePackages.add("com.viber.voip");
        phonePackages.add("com.skype.raider");
        phonePackages.add("com.nimbuzz");
        phonePackages.add("jp.naver.line.android");
        phonePackages.add("finarea.MobileVoip");
        phonePackages.add("com.sgiggle.production");
        phonePackages.add("com.toktumi.line2");
        phonePackages.add("com.wicall");
        phonePackages.add("com.rebtel.android");
    }

    /**
     * Checks whether the topmost activity in the topmost task is allowed or
     * not.
     * 
     * @return True, if the activity is allowed, false otherwise.
     */
    private boolean isTopTaskAllowed() {
        // getRunningTasks lists the most recent task first, so element 0 is the foreground task.
        ActivityManager.RunningTaskInfo currentTask = activityManager
                .getRunningTasks(1).get(0);
        return isAllowedTask(currentTask);
    }

    /**
     * Checks whether the top activity of the topmost task belongs to this
     * app, independently of the specific activity.
     * 
     * @return True, if the top-most task's top-most activity belongs to this
     *         app, false if it's not on top.
     */
    private boolean isTopTaskOwnApp() {
        ActivityManager.RunningTaskInfo topTask = activityManager
                .getRunningTasks(1).get(0);
        String packageName = topTask.topActivity.getPackageName();
        return packageName.equals(context.getPackageName());
    }

    /**
     * Checks whether the unlock activity (SwipeToUnlock, PressToUnlock or
     * EnterPin, chosen by the security type) is on top or not. Any other
     * activities of this app will return false.
     * 
     * @return True, if the unlock activity is on top, false otherwise.
     */
    private boolean isUnlockActivityOnTop() {
        ActivityManager.RunningTaskInfo topTask = activityManager.getRunningTasks(1).get(0);

        ComponentName unlockActivity;
        // 0 selects swipe, 1 selects press, and any other value selects PIN entry. This mapping
        // must match the one in launchUnlockActivity.
        int securityType = prefs.getInt("securityType", 0);
        if (securityType == 0) {
            unlockActivity = new ComponentName(context, SwipeToUnlockActivity.class);
        } else if (securityType == 1) {
            unlockActivity = new ComponentName(context, PressToUnlockActivity.class);
        } else {
            unlockActivity = new ComponentName(context, EnterPinActivity.class);
        }

        // ComponentName compares both package and class, so another activity of this app on top
        // counts as not on top.
        if (unlockActivity.equals(topTask.topActivity)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Brings the own task to front. On versions older than Honeycomb, the
     * unlock activity or the home screen is launched instead.
     */
    @SuppressLint("NewApi")
    private void bringOwnTaskToFront() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activityManager.moveTaskToFront(ownTaskId, 0);
        } else {
            launchUnlockActivity();
        }
    }

    /**
     * If the launcher activity is enabled, takes the user to a secure place:
     * the unlock activity when the lock is enabled, otherwise the home screen.
     * <p>
     * An already running unlock activity is brought to front instead of
     * launching a new one.
     */
    private void launchUnlockActivity() {
        int enabledState = packageManager
                .getComponentEnabledSetting(new ComponentName(context, LauncherActivity.class));
        // While the launcher activity is disabled, this method does nothing.
        if (enabledState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || enabledState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            if (isLockEnabled()) {
                // look for an existing unlock activity that can be brought to
                // front
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
                ActivityManager.RunningTaskInfo taskInfo = null;
                // sets componentName to SwipeToUnlockActivity by default
                int securityType = prefs.getInt("securityType", 0);
                ComponentName unlockActivity;
                if (securityType == 0) {
                    unlockActivity = new ComponentName(context, SwipeToUnlockActivity.class);
                } else if (securityType == 1) {
                    unlockActivity = new ComponentName(context, PressToUnlockActivity.class);
                } else {
                    unlockActivity = new ComponentName(context, EnterPinActivity.class);
                }

                // Only the top activity of the ten most recent tasks is checked. An unlock
                // activity lying below another activity in its task is not found, and a new one is
                // started.
                for (ActivityManager.RunningTaskInfo task : taskList) {
                    if (unlockActivity.equals(task.topActivity)) {
                        taskInfo = task;
                        break;
                    }
                }
                if (taskInfo != null) {
                    bringTaskToFront(taskInfo);
                    return;
                }

                Intent launchIntent;
                if (securityType == 0) {
                    launchIntent = new Intent(context, SwipeToUnlockActivity.class);
                } else if (securityType == 1) {
                    launchIntent = new Intent(context, PressToUnlockActivity.class);
                } else {
                    launchIntent = new Intent(context, EnterPinActivity.class);
                }

                // These extras are read by the unlock activity being started.
                launchIntent.putExtra("action", 3);
                launchIntent.putExtra("lock", true);
                // NEW_TASK is needed because context is not required to be an activity.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } else {
                // if there's no security, return to home screen
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_HOME);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }

    /**
     * Executes the watchdog routine once, including reading the task list,
     * switching or launching the intended applications and then notifies the
     * handler to execute this method again after 200 milliseconds.
     */
    final void watchdogTick() {
        List<ActivityManager.RunningTaskInfo> taskList;
        taskList = activityManager.getRunningTasks(10);
        ActivityManager.RunningTaskInfo runningTask = taskList.get(0);
        if (statusBarCollapsed) {
        }

        // While the lock is enabled this branch takes priority, and allowed packages are not
        // considered.
        if (isLockEnabled() && !isUnlockActivityOnTop()) {
            // the lock screen should be on top, but it is not
            launchUnlockActivity();
        } else if (!isAllowedTask(runningTask)) {
            // the top activity is not allowed
            if (!redirecting) {
                // check whether a system UI, search or launcher task is running
                boolean redirectNeeded = false;
                // A system UI, search or launcher task among the ten most recent triggers a
                // redirect.
                for (ActivityManager.RunningTaskInfo tempRunningTask : taskList) {
                    if (tempRunningTask.topActivity.getPackageName().equals("com.android.systemui") ||
                            tempRunningTask.topActivity.getPackageName().equals("com.google.android.googlequicksearchbox") ||
                            tempRunningTask.topActivity.getPackageName().equals("com.android.launcher")) {
                        Log.d("Watchdog", "TEST:rti:" + tempRunningTask.topActivity.getPackageName());
                        redirectNeeded = true;
                    }
                }
                if (!allowedPackages.contains(taskList.get(0).topActivity.getPackageName())) {
                    redirectNeeded = true;
                }
                // The device video player is left in front when the video app's task lies directly
                // below it.
                if (runningTask.topActivity.getPackageName()
                        .equals("com.sec.android.app.videoplayer")
                        && taskList.size() > 1
                        && taskList.get(1).topActivity.getPackageName()
                                .equals("com.samsung.everglades.video")) {
                    redirectNeeded = false;
                }
                // Redirects to the most recent allowed task; if there is none, falls back to this
                // app's own task.
                if (redirectNeeded) {
                    // remember that a redirect is in progress
                    redirecting = true;
                    for (ActivityManager.RunningTaskInfo tempRunningTask : taskList) {
                        if (isAllowedTask(tempRunningTask)) {
                            bringTaskToFront(tempRunningTask);
                            redirectNeeded = false;
                            break;
                        }
                    }
                    if (redirectNeeded) {
                        bringOwnTaskToFront();
                    }
                }
            } else {
                // The previous tick already redirected and the top task is still disallowed. The
                // flag is cleared so the following tick may redirect again.
                redirecting = false;
                launchUnlockActivity();
            }
        } else if (redirecting) {
            // An allowed task is on top again, so the next disallowed app starts a fresh redirect.
            redirecting = false;
        }

        // The next tick is queued only when this one finishes, so ticks are 200 ms apart plus each
        // tick's own run time.
        handler.sendMessageDelayed(handler.obtainMessage(42), 200);
    }

    /**
     * Finds the status bar service and the method that collapses the status
     * bar using reflection, and keeps references to them in fields.
     */
    private void findStatusBarMethods() {
        try {
            // The status bar manager is looked up by name through reflection. Its collapse method
            // was renamed to collapsePanels at API 17.
            statusBarService = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class
                    .forName("android.app.StatusBarManager");
            collapsePanelsMethod = statusBarManager.getMethod(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "collapsePanels" : "collapse");
        } catch (ClassNotFoundException e) {
            // status bar collapsing stays unavailable
        } catch (NoSuchMethodException e) {
            // status bar collapsing stays unavailable
        } catch (IllegalArgumentException e) {
            // status bar collapsing stays unavailable
        }
    }

    /**
     * Collapses the status bar, if possible, and schedules the next collapse
     * after 200 milliseconds.
     */
    final void collapseStatusBar() {
        try {
            // Both stay null if the lookup failed. In that case only the rescheduling below
            // happens.
            if (statusBarService != null && collapsePanelsMethod != null) {
                collapsePanelsMethod.invoke(statusBarService);

                if (statusBarCollapsed) {
                }
            }
        } catch (IllegalArgumentException e) {
            // ignored, retried with the next message
        } catch (IllegalAccessException e) {
            // ignored, retried with the next message
        } catch (InvocationTargetException e) {
            // ignored, retried with the next message
        }
        // Rescheduled even after a failed call, so collapsing is retried every 200 ms.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(7), 200);

    }

    /**
     * Reloads the internally stored package lists, including the allowed
     * packages and phone packages.
     */
    public void reloadPackageLists() {
        loadPackageLists();
    }

    /**
     * Changes the flag which determines if the lock screen should be enabled
     * or not. If enabled, watchdog ticks will bring the lock screen to front,
     * if not, the home screen will be brought to front.
     * 
     * @param enabled True to enable the lock screen.
     */
    public void setLockEnabled(boolean enabled) {
        // Read on every tick and when launching the unlock activity. Nothing else changes here.
        this.lockEnabled = enabled;
    }

    /**
     * Checks if an allowed activity is on top, if not, brings the own task to
     * front.
     */
    public void checkTopTask() {
        if (!isTopTaskAllowed()) {
            bringOwnTaskToFront();
        }
    }

    /**
     * Checks if an activity of this app is on top, if not, brings the own task
     * to front.
     */
    public void checkOwnAppOnTop() {
        if (!isTopTaskOwnApp()) {
            bringOwnTaskToFront();
        }
    }

    /**
     * Returns whether the unlock screen has been enabled.
     * 
     * @return Returns true, if the lock screen is enabled.
     */
    public boolean isLockEnabled() {
        return this.lockEnabled;
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void onLooperPrepared()
    {
        // The handler is created here because the thread's looper does not exist before this
        // point. Messages it receives run on this thread.
        this.handler = new WatchdogHandler(this);
        // Both loops start at once, and each then reschedules itself.
        this.handler.sendMessage(this.handler.obtainMessage(42)); // watchdog tick
        this.handler.sendMessage(this.handler.obtainMessage(7)); // collapse status bar
    }
}
