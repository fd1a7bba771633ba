/*
 * Runs the full-screen child-mode home screen. On each resume it reads the lock state from the
 * shared app object, applies or restores Wi‑Fi and mobile-data settings, attaches a countdown
 * timer listener, draws the wallpaper and builds a paged grid of allowed apps and playlists with
 * one indicator dot per page. Leaving child mode goes through startUnlockActivity, which saves the
 * current page and launches one of three unlock screens as request 123. onActivityResult then
 * exits to the real home screen, opens settings as request 456, or stays. Preferences hold the app
 * and video lists, the saved page, network flags and the wallpaper choice.
 */
package com.ixvozo.family.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvozo.family.GridColumns;
import com.ixvozo.family.R;
import com.ixvozo.family.WatchdogThread;
import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.data.VideoItem;
import com.ixvozo.family.ui.CustomViewPager;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safecamera.constants.ExtraKeys;
import com.ixvozo.safecamera.utils.GalleryStorage;
import com.ixvozo.safecamera.utils.ImageUtils;
import com.ixvozo.safevideos.common.VideoKeys;
import com.ixvozo.safevideos.analytics.Analytics;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class LauncherActivity extends BaseActivity
{
    /**
     * Looked up in onResume, before restoreBackground and setupPager, which both use it.
     */
    private CustomViewPager viewPager;
    private PagerAdapter pagerAdapter;
    PackageManager packageManager;
    LinearLayout pageIndicatorLayout;
    private WatchdogThread watchdog;
    float touchStartX = 0;
    float touchStartY = 0;
    /**
     * Set from the saved preference when the lock state is 2, saved by startUnlockActivity, and
     * passed to setCurrentItem in setupPager.
     */
    int currentPage = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Preference key that defaults to true; onResume opens settings while it is true and then
     * stores false.
     */
    public static String SHOW_CL_KEY = "showCL";
    /**
     * Starts at 6 but is overwritten by computePageCount with GridColumns.getColumnCount().
     */
    int itemsPerPage = 6;
    /**
     * Cleared whenever the launcher hands off to another screen, so the next onResume skips the
     * screen-view event; reset to true at the end of every full onResume.
     */
    boolean logScreenOnResume = true;
    /**
     * Lazily filled by containsVideo; a raw list whose elements are cast to VideoItem.
     */
    private ArrayList videoItems = null;

    /**
     * Ceiling division: 13 items at 6 per page gives (13+5)/6 = 3, 12 gives 17/6 = 2, and 0 gives
     * 0; perPage must not be zero.
     */
    public static int pageCount(int items, int perPage)
    {
        return (items + perPage - 1) / perPage;
    }

    /**
     * Prints and swallows every listed reflective and security failure, so callers still go on to
     * change Wi‑Fi; other runtime exceptions still propagate.
     */
    private void toggleMobileData(Context context, boolean enabled)
    {
        try  {
            setMobileDataReflective(context, enabled);
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the ConnectivityManager's private mService object and invokes its
     * setMobileDataEnabled(boolean) method through reflection.
     */
    private void setMobileDataReflective(Context context, boolean enabled) throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getDeclaredField searches only fields declared on this exact runtime class, not
        // inherited ones, so an absent field raises NoSuchFieldException.
        Field serviceField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
        serviceField.setAccessible(true);
        Object connectivityService = serviceField.get(connectivityManager);

        Method setMobileDataMethod = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
        setMobileDataMethod.setAccessible(true);
        setMobileDataMethod.invoke(connectivityService, enabled);
    }

    /**
     * Here filename is a decimal index into ExtraKeys.wallpaperResourceNames, not a path; null
     * selects ExtraKeys.modeNormal, and a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    private void applyDefaultBackground(String filename) {
        RelativeLayout layout = ((RelativeLayout) findViewById(R.id.apps_launch));
        int wallpaperId = ExtraKeys.modeNormal;

        if (filename != null) {
            wallpaperId = Integer.parseInt(filename);
        }

        // set the layout to the default wallpaper
        layout.setBackgroundResource(getResources().getIdentifier(ExtraKeys.wallpaperResourceNames[wallpaperId],
                "drawable", getPackageName()));
        // Makes the pager transparent so the layout's wallpaper shows through the icon pages.
        viewPager.setBackgroundColor(Color.TRANSPARENT);
    }

    @SuppressLint("NewApi")
    private void applyBackgroundFile(String filename) {
        RelativeLayout layout = ((RelativeLayout) findViewById(R.id.apps_launch));
        Bitmap wallpaper = BitmapFactory.decodeFile(filename, createBitmapOptions(filename));

        if (wallpaper != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), wallpaper);

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
            // the NewApi suppression covers this guarded call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackground(bitmapDrawable);
            } else {
                layout.setBackgroundDrawable(bitmapDrawable);
            }

            viewPager.setBackgroundColor(Color.TRANSPARENT);
        } else {
            applyDefaultBackground(null);
        }
    }

    /**
     * Two-pass setup: the first decode with inJustDecodeBounds only fills the image's width and
     * height, the sample size is derived from them and the screen metrics, and the flag is then
     * cleared so the caller's decode allocates pixels.
     */
    private BitmapFactory.Options createBitmapOptions(String filename) {
        // Refreshes screenWidth and screenHeight, because the sample size is computed against
        // them.
        loadScreenMetrics();

        // create bitmap options for wallpaper BG
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = false;
        options.inInputShareable = true;
        // Gives the decoder a 32 KB scratch buffer.
        options.inTempStorage = new byte[32 * 1024];
        // RGB_565 stores 2 bytes per pixel instead of 4, halving wallpaper memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = ImageUtils.calculateSampleSize(options, screenWidth, screenHeight);
        options.inJustDecodeBounds = false;

        return options;
    }

    /**
     * Shows the "no limit" text when limit is 0, and in every case registers a new
     * CountdownTextListener on the app, replacing the previous one; onPause removes it again.
     */
    private void updateTimer() {
        TextView timerView = (TextView) findViewById(R.id.timer);
        int limit = prefs.getInt("limit", 0);

        if (limit == 0) {
            timerView.setText(R.string.no_time_limit_short);
        }

        app.setTimerListener(new CountdownTextListener(this, timerView));
    }

    private void unregisterListener() {
        app.setTimerListener(null);
    }

    /**
     * On SharedPreferences, putting a null string removes the key, so both list entries are
     * deleted.
     */
    private void clearSecurityPreferences() {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(VideoKeys.APP_LIST_KEY, null);
        editor.putString(VideoKeys.VIDEO_LIST_KEY, null);
        editor.commit();
    }

    /**
     * Order matters: the network is restored and the lock is released before the component is
     * disabled, so the HOME intent no longer resolves to this launcher; DONT_KILL_APP keeps the
     * process alive so finish() still runs.
     */
    private void exitToHome() {
        restoreNetworkState();

        // watchdog is only set by onResume; if no resume has happened yet, the top-task check and
        // lock release are skipped.
        if (watchdog != null) {
            watchdog.checkTopTask();
            app.releaseLock();
        }

        app.resetLockState();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("limit_tmp", 0);
        editor.commit();
        setFirstRun(1);

        // disable the launcher activity before leaving to the home screen
        getPackageManager().setComponentEnabledSetting(
                new ComponentName(getApplicationContext(), LauncherActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();
    }

    /**
     * Airplane status 0 turns Wi‑Fi on and data off, 1 turns both on, 2 turns both off; any other
     * value changes nothing.
     */
    private void applyNetworkMode() {
        int airStatus = getAirplaneStatus();

        if (airStatus == 0) {
            ((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
            toggleMobileData(LauncherActivity.this, false);
        } else if (airStatus == 1) {
            ((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
            toggleMobileData(LauncherActivity.this, true);
        }

        if (airStatus == 2) {
            ((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
            toggleMobileData(LauncherActivity.this, false);
        }
    }

    /**
     * Applies the stored wifiStatus and dataStatus flags, both defaulting to false, and mirrors
     * them into the app object; it does nothing while airplane mode is on.
     */
    private void restoreNetworkState() {
        if (!isAirplaneModeOn(LauncherActivity.this)) {
            app.wifiEnabled = prefs.getBoolean("wifiStatus", false);
            app.mobileDataEnabled = prefs.getBoolean("dataStatus", false);

            ((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(app.wifiEnabled);
            toggleMobileData(LauncherActivity.this, app.mobileDataEnabled);
        }
    }

    /**
     * The gallery tab, which is also the default when nothing is stored, means a built-in
     * wallpaper index; any other mode treats the name as a file path, and a missing file leaves
     * the background unchanged.
     */
    private void restoreBackground() {
        int wallpaperMode = prefs.getInt(ExtraKeys.WALLPAPER_KEY, ExtraKeys.tabGallery);
        String filename = prefs.getString(ExtraKeys.WALLPAPER_NAME_KEY, null);

        if (wallpaperMode == ExtraKeys.tabGallery) {
            applyDefaultBackground(filename);
        } else {
            if (GalleryStorage.fileExists(filename)) {
                applyBackgroundFile(filename);
            }
        }
    }

    private void loadScreenMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
    }

    // saves the current page of the launcher
    public void saveLauncherPage(int currentPage)
    {
        // commit writes synchronously, so the page is stored before the unlock screen starts.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("launcherPage", currentPage);
        editor.commit();
    }

    // start an unlock activity according to the needed security type
    // each of the different unlocking forms passes the result back to this activity
    public void startUnlockActivity(boolean lockMode, int action)
    {
        Intent intent;

        saveLauncherPage(currentPage);
        app.resetLockState();

        // Type 0 or unset selects swipe, 1 selects press, and any other value selects PIN entry.
        int securityType = prefs.getInt("securityType", 0);

        if (securityType == 0)
        {
            intent = new Intent(appContext, SwipeToUnlockActivity.class);
        }
        else if (securityType == 1)
        {
            intent = new Intent(appContext, PressToUnlockActivity.class);
        }
        else
        {
            intent = new Intent(appContext, EnterPinActivity.class);
        }

        intent.putExtra("lock", lockMode);
        intent.putExtra("action", action);
        // Request code 123 routes the unlock screen's result to the first branch of
        // onActivityResult, which reads its RESULT_OK or RESULT_FIRST_USER.
        startActivityForResult(intent, 123);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * The stored recommendations are loaded on first use and cached in videoItems; later calls
     * reuse that list. Ids must match exactly.
     */
    boolean containsVideo(String playlistId)
    {
        boolean bRet = false;

        if (videoItems == null)
        {
            videoItems = AppRecommendations.getStoredRecommendations(getApplicationContext());
        }

        // Linear scan that stops at the first matching playlist id.
        for (int nLoop = 0; nLoop < videoItems.size(); nLoop++)
        {
            if (((VideoItem)videoItems.get(nLoop)).playlistId.equals(playlistId) == true)
            {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * Rebuilds the indicator from the adapter's page count; with one page or none it leaves the
     * layout empty, and it always marks the first dot selected, whatever the current page is.
     */
    public void buildPageDots()
    {
        pageIndicatorLayout.removeAllViews();

        if (pagerAdapter.getCount() > 1)
        {
            for (int nLoop = 0; nLoop < pagerAdapter.getCount(); nLoop++)
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Margins are raw pixels, not density-independent units.
                params.setMargins(5, 0, 5, 0);

                ImageView imageView = new ImageView(this.getApplicationContext());
                imageView.setImageResource(R.drawable.pagedot_unselected);
                // Each dot's view id equals its page index.
                imageView.setId(nLoop);
                imageView.setLayoutParams(params);

                pageIndicatorLayout.addView(imageView);
            }

            ImageView imageView = (ImageView)pageIndicatorLayout.getChildAt(0);
            imageView.setImageResource(R.drawable.pagedot_selected);
        }
    }

    public int getSavedLauncherPage()
    {
        return prefs.getInt("launcherPage", 0);
    }

    /**
     * Leaves every dot unselected; selecting the active one is left to the caller.
     */
    public void resetPageDots()
    {
        for (int nLoop = 0; nLoop < pageIndicatorLayout.getChildCount(); nLoop++)
        {
            ImageView imageView = (ImageView)pageIndicatorLayout.getChildAt(nLoop);
            imageView.setImageResource(R.drawable.pagedot_unselected);
        }
    }

    /**
     * Counts app entries longer than one character, plus video ids that also appear in the stored
     * recommendations, then converts the total to pages. For example, "a.b,c.d," splits into two
     * entries, because split drops trailing empty strings; with three matching videos that makes 5
     * items, and at 6 per page that is 1 page.
     */
    public int computePageCount()
    {
        int nRet = 0;

        // get the number of icons we can display per page in the launcher
        itemsPerPage = GridColumns.getColumnCount();

        // Process family friendly applications
        String appsListString = prefs.getString("appList", null);

        if (appsListString != null)
        {
            ArrayList appItems = new ArrayList();

            appItems.addAll(Arrays.asList(appsListString.split(",")));

            for (int nLoop = 0; nLoop < appItems.size(); nLoop++)
            {
                String thePackage = (String)appItems.get(nLoop);

                if (thePackage.length() > 1)
                {
                    nRet++;
                }
            }
        }

        // Process family friendly videos
        String videosListString = prefs.getString("videoList", null);

        if (videosListString != null)
        {
            ArrayList playlistIds = new ArrayList();

            playlistIds.addAll(Arrays.asList(videosListString.split(",")));

            for (int nLoop = 0; nLoop < playlistIds.size(); nLoop++)
            {
                String playlistId = (String)playlistIds.get(nLoop);

                if (playlistId.length() > 1)
                {
                    if (containsVideo(playlistId) == true)
                    {
                        nRet++;
                    }
                }
            }
        }

        return pageCount(nRet, itemsPerPage);
    }

    /**
     * On first use, seeds appList with recommended packages whose installStatus is 1, plus the
     * camera app. On later runs it shows a one-time toast for newly installed apps. It seeds
     * videoList once, then attaches a fresh adapter and dots and jumps to currentPage.
     */
    public void setupPager()
    {
        // Initialize the preferences if needed
        if (prefs.getString("appList", null) == null)
        {
            ArrayList recommendations = AppRecommendations.getRecommendations(getApplicationContext());
            String packageNames = "";

            for (int nLoop = 0; nLoop < recommendations.size(); nLoop++)
            {
                if (((RecommendationItem)recommendations.get(nLoop)).installStatus == 1)
                {
                    // Each entry is comma-terminated; the trailing empty field is dropped when the
                    // list is split later.
                    packageNames += ((RecommendationItem)recommendations.get(nLoop)).packageName + ",";
                }
            }

            // always include the camera app
            packageNames += "com.ixvozo.safecamera,";

            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("appList", packageNames);
            editor.commit();
        }
        else
        {
            String  newAppsInstalled = prefs.getString("new_apps_installed", null);

            if (newAppsInstalled != null && !newAppsInstalled.isEmpty())
            {
                ArrayList installedAppsList = new ArrayList();

                installedAppsList.addAll(Arrays.asList(newAppsInstalled.split(",")));

                if (installedAppsList.size() > 0)
                {
                    showQuantityToast(R.plurals.number_of_family_apps_installed, installedAppsList.size(), 20f);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Removing the key means the toast appears only once per batch of installs.
                    editor.putString("new_apps_installed", null);
                    editor.commit();
                }
            }
        }

        if (prefs.getString("videoList", null) == null)
        {
            ArrayList<VideoItem> storedVideos = AppRecommendations.getStoredRecommendations(getApplicationContext());
            String videoNames = "";

            // Store the first three videos
            for (int nLoop = 0; nLoop < 3; nLoop++)
            {
                videoNames += storedVideos.get(nLoop).playlistId + ",";
            }

            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("videoList", videoNames);
            editor.commit();
        }

        pagerAdapter = new LauncherPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        buildPageDots();

        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(currentPage, false);
    }

    /**
     * 123 comes back from an unlock activity. RESULT_OK leaves child mode, and RESULT_FIRST_USER
     * restores the network and opens settings as 456. Anything else keeps the launcher and
     * re-attaches the timer. Clearing logScreenOnResume skips the screen-view log on the next
     * onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                logScreenOnResume = false;
                exitToHome();
            } else if (resultCode == RESULT_FIRST_USER) {
                logScreenOnResume = false;
                restoreNetworkState();
                startActivityForResult(new Intent(this, SettingsActivity.class), 456);
            } else {
                app.clearTransition();
                updateTimer();
            }
        } else if (requestCode == 456) {
            if (resultCode == RESULT_OK) {
                logScreenOnResume = false;
                exitToHome();
            } else {
                app.clearTransition();
                updateTimer();
            }
        } else if (resultCode == 6) { // license accepted
            getSharedPreferences("licesing.pref", MODE_PRIVATE).edit()
                    .putBoolean("key_is_agreed_on_license", true)
                    .commit();
        } else if (resultCode == 7) {
            finish();
        }
    }

    /**
     * Empty override; the superclass implementation is not called.
     */
    @Override
    public void onAttachedToWindow() {
    }

    /**
     * super is never called, so the back key only logs an event and never closes the launcher.
     */
    @Override
    public void onBackPressed() {
        Analytics.trackEvent(this, "ChildMode", "Back", null,
                null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When this app is not the default home app, it asks the user to choose one; because
        // finish() is called inside onCreate, Android goes straight to onDestroy without onStart
        // or onResume.
        if (app.isLauncherDefault() == false)
        {
            startActivity(new Intent(this, ChooseLauncherActivity.class));
            finish();
            app.setLauncherRunning(3);
            app.releaseSession();
        }
        else
        {
            app.clearTransition();
            // requestWindowFeature must run before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);

            setContentView(R.layout.activity_launcher);
            packageManager = getPackageManager();

            // set settings button listener
            ImageButton settings = (ImageButton) findViewById(R.id.settings);
            settings.setOnClickListener(new MenuClickListener(this));

            // set exit button listener
            ImageButton exit = (ImageButton) findViewById(R.id.exit);
            exit.setOnClickListener(new ExitClickListener(this));

            TextView timerText = (TextView) findViewById(R.id.timer);

            int limit = prefs.getInt("limit", 0);

            if (limit == 0)
            {
                timerText.setText(R.string.no_time_limit_short);
            }

            pageIndicatorLayout = (LinearLayout) findViewById(R.id.pageView);
            clearSecurityPreferences();
        }
    }

    /**
     * Detaches the timer listener so the countdown stops updating this screen while it is paused;
     * updateTimer reattaches it on resume.
     */
    @Override
    protected void onPause() {
        unregisterListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Lock state 3 leaves child mode at once; 1 saves the current network state and applies
        // the child-mode network; 2 restores the page saved before an unlock attempt.
        if (app.getLockState() == 3) {
            exitToHome();
        } else {
            if (app.getLockState() == 1) {
                saveNetworkStatus();
                applyNetworkMode();
            } else if (app.getLockState() == 2) {
                currentPage = getSavedLauncherPage();
            }

            setFirstRun(1);

            // set message according to connectivity status
            TextView internetText = (TextView) findViewById(R.id.internet);
            int airplaneStatus = getAirplaneStatus();

            if (isAirplaneModeOn(LauncherActivity.this)) {
                internetText.setText(R.string.internet_popup3);
            } else if (airplaneStatus == 0) {
                internetText.setText(R.string.internet_popup0);
            } else if (airplaneStatus == 1) {
                internetText.setText(R.string.internet_popup1);
            } else {
                internetText.setText(R.string.internet_popup2);
            }

            // A new watchdog is created on every resume; exitToHome uses whichever was created
            // last.
            watchdog = app.createWatchdog(getTaskId());
            watchdog.reloadPackageLists();

            app.markResumed();
            updateTimer();
            app.releaseSession();
            app.clearTransition();

            viewPager = (CustomViewPager) findViewById(R.id.pager);

            // restore background according to user preferences
            restoreBackground();

            setupPager();

            viewPager.setOnPageChangeListener(new LauncherPageChangeListener(this));

            LinearLayout header = (LinearLayout) findViewById(R.id.header);

            // open the settings activity only once
            if (prefs.getBoolean(SHOW_CL_KEY, true) == true) {
                header.setVisibility(View.INVISIBLE);
                // Settings is started without a request code, so its result never reaches the 456
                // branch.
                logScreenOnResume = false;
                restoreNetworkState();
                startActivity(new Intent(this, SettingsActivity.class));

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(SHOW_CL_KEY, false);
                editor.commit();
            } else {
                header.setVisibility(View.VISIBLE);
            }

            // log an analytics screen view
            if (logScreenOnResume) {
                Analytics.trackScreen(this, "ChildMode");
            }

            // Re-armed so later resumes log a screen view unless a hand-off clears it again.
            logScreenOnResume = true;
            app.setLauncherRunning(2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Losing focus outside lock state 2 broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, which asks
        // open system dialogs to close, and logs the event.
        if (!hasFocus && app.getLockState() != 2) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            Analytics.trackEvent(this, "ChildMode", "SystemDialog", null, null);
        }
    }
}
