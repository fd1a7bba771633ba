/*
 * Asks the user to press one of four colored buttons, picked at random and named on screen, to
 * confirm an unlock. The "lock" and "action" intent extras choose the mode. Action 8 is a
 * confirmation demo that stores securityType 1 on success; other actions report the outcome to the
 * launcher through finishUnlock's result codes. onUnlockResult accepts an attempt only when
 * exactly one press was counted. Outside lock mode, a 10-second PressUnlockTimer is started.
 */
package com.ixvozo.family.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;
import com.ixvozo.shared.AppLog;

import java.util.Random;

public class PressToUnlockActivity extends BaseActivity
{
    /**
     * Created for every non-demo action, but started only outside lock mode, where a new instance
     * replaces it; it is cancelled on success and in onDestroy.
     */
    PressUnlockTimer countDownTimer = null;
    boolean lockMode = true;
    int action = 0;
    /**
     * onUnlockResult rejects any attempt unless this is exactly 1, then resets it to 0.
     */
    int pressCount = 0;
    /**
     * 1 to 4, meaning blue, green, red and yellow, matching the switch in onCreate.
     */
    int targetButton = 0;
    Typeface typeface;
    Resources resources;

    /**
     * Finishes only when the launcher component is enabled and shouldFinish is true. The "Inactive"
     * event is logged either way.
     */
    protected void checkLauncherAndFinish(Class launcherClass, boolean shouldFinish)
    {
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(
                getApplicationContext(), LauncherActivity.class);

        Analytics.trackEvent(this, "Unlock", "Press", "Inactive", null);
        // Only an explicit ENABLED state matches; a component still in its DEFAULT state does not
        // finish this screen.
        if (packageManager.getComponentEnabledSetting(componentName) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED &&
                shouldFinish == true)
        {
            finish();
        }
    }

    /**
     * Forces failure for zero or multiple presses. Action 8 only saves the press security type on
     * success. Other actions release the lock and finish on success, or store launcherRunning 2 on
     * failure and return RESULT_CANCELED when not in lock mode.
     */
    public void onUnlockResult(boolean isCorrect)
    {
        if (pressCount != 1)
        {
            isCorrect = false;
        }

        if (action == 8)
        {
            if (isCorrect == true)
            {
                Analytics.trackEvent(this, "Unlock", "Press", "Valid", null);
                showToast(getResources().getString(R.string.pin_changed), 20f);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("securityType", 1);
                editor.commit();
                finish();
            }
            else
            {
                Analytics.trackEvent(this, "Unlock", "Press", "Invalid", null);
                showToast(getResources().getString(R.string.unlock_failed), 20f);
            }
        }
        else
        {
            if (isCorrect == true)
            {
                Analytics.trackEvent(this, "Unlock", "Press", "Valid", null);
                // Every non-demo action has a timer from onCreate, so there is always one to
                // cancel here.
                countDownTimer.cancel();

                app.releaseLock();
                finishUnlock();
            }
            else
            {
                Analytics.trackEvent(this, "Unlock", "Press", "Invalid", null);

                if (action == 5)
                {
                    showToast(getResources().getString(R.string.exit_failed), 20f);
                }
                else
                {
                    showToast(getResources().getString(R.string.unlock_failed), 20f);
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("launcherRunning", 2);
                editor.commit();

                // In lock mode a failed attempt keeps the screen open for another try.
                if (lockMode == false)
                {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                }
            }
        }

        // Reset so each attempt must again consist of a single press.
        pressCount = 0;
    }

    /**
     * Outside lock mode, action 1 returns RESULT_FIRST_USER, which opens settings, and action 5
     * returns RESULT_OK, which leaves child mode. In lock mode only action 3 marks launcherRunning
     * 3 and finishes; other actions leave the activity open.
     */
    public void finishUnlock()
    {
        if (lockMode == false)
        {
            // Stored even for actions other than 1 and 5, which leave this screen open.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("launcherRunning", 2);
            editor.commit();

            if (action == 1)
            {
                setResult(RESULT_FIRST_USER, new Intent());
                finish();
            }
            else if (action == 5)
            {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
        else if (action == 3)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("launcherRunning", 3);
            editor.commit();

            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Same license handling as the launcher: 6 records acceptance and 7 closes the screen.
        if (resultCode == 6)
        {
            getSharedPreferences("licesing.pref", MODE_PRIVATE).edit()
                    .putBoolean("key_is_agreed_on_license", true)
                    .commit();
        }
        else if (resultCode == 7)
        {
            finish();
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        // Lets this screen appear over the keyguard and wake the display.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    public void onBackPressed() {
        Analytics.trackEvent(this, "Unlock", "Press", "Back", null);

        // In lock mode back is swallowed; otherwise the default finish returns RESULT_CANCELED,
        // which the launcher treats as staying in child mode.
        if (lockMode == false) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("launcherRunning", 2);
            editor.commit();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        typeface = AppLog.getTypeface();

        Intent intent = getIntent();
        lockMode = intent.getBooleanExtra("lock", false);
        action = intent.getIntExtra("action", 0);
        resources = getResources();

        // The demo keeps the status bar by clearing FULLSCREEN and shows a back button in place of
        // a timer.
        if (action == 8)
        {
            setContentView(R.layout.press_to_unlock_demo);
            WindowManager.LayoutParams layoutParameters = getWindow()
                    .getAttributes();

            layoutParameters.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(layoutParameters);
            ((TextView) findViewById(R.id.titleMessage)).setText(getResources()
                    .getString(R.string.confirm_security));

            Button backButton = (Button) findViewById(R.id.home);
            backButton.setBackgroundResource(R.drawable.ab_appland_setpassword);
            backButton.setOnClickListener(new PressBackListener(this));
        }
        else
        {
            // Must precede setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            setContentView(R.layout.press_to_unlock);
            // A 10000 ms span with a 10000 ms interval gives at most one tick before it finishes.
            countDownTimer = new PressUnlockTimer(this, 10000, 10000);
        }

        // set text view font
        TextView bottomText = (TextView)findViewById(R.id.press_text_bottom);
        TextView topText = (TextView)findViewById(R.id.press_text_top);

        bottomText.setTypeface(typeface);
        topText.setTypeface(typeface);

        // set the text - to unlock/to exit
        if (action == 5)
        {
            bottomText.setText(getResources().getString(R.string.to_exit));
        }
        else
        {
            bottomText.setText(getResources().getString(R.string.to_unlock));
        }

        // set on click listener for the blue button
        Button btnBlue = (Button) findViewById(R.id.btnBlue);
        btnBlue.setOnClickListener(new BlueButtonClickListener(this));
        btnBlue.setOnTouchListener(new BlueButtonTouchListener(this));
        btnBlue.setOnLongClickListener(new BlueButtonLongClickListener(this));

        // set on click listener for the green button
        Button btnGreen = (Button) findViewById(R.id.btnGreen);
        btnGreen.setOnClickListener(new GreenButtonClickListener(this));
        btnGreen.setOnLongClickListener(new GreenButtonLongClickListener(this));
        btnGreen.setOnTouchListener(new GreenButtonTouchListener(this));

        // set on click listener for the red button
        Button btnRed = (Button) findViewById(R.id.btnRed);
        btnRed.setOnClickListener(new RedButtonClickListener(this));
        btnRed.setOnLongClickListener(new RedButtonLongClickListener(this));
        btnRed.setOnTouchListener(new RedButtonTouchListener(this));

        // set on click listener for the yellow button
        Button btnYellow = (Button) findViewById(R.id.btnYellow);
        btnYellow.setOnClickListener(new YellowButtonClickListener(this));
        btnYellow.setOnLongClickListener(new YellowButtonLongClickListener(this));
        btnYellow.setOnTouchListener(new YellowButtonTouchListener(this));

        // nextInt(4) returns 0 to 3, and adding 1 gives 1 to 4; for example, 2 becomes 3 and
        // selects the red button.
        Random rand = new Random();
        int nButton = rand.nextInt(4);

        nButton += 1;
        targetButton = nButton;
        app.markResumed();

        if (lockMode) {
            // In lock mode the watchdog is switched to enforce the lock while this screen is up.
            app.createWatchdog(getTaskId()).setLockEnabled(true);
        }

        // Replaces the unstarted timer from onCreate with a running one; lock mode and the demo
        // get no running timer.
        if (lockMode == false && action != 8)
        {
            countDownTimer = new PressUnlockTimer(this, 10000, 10000);
            countDownTimer.start();
        }

        String buttonName = null;

        switch (nButton)
        {
            case 1: {
                buttonName = getResources().getString(R.string.blue_button);
            } break;

            case 2: {
                buttonName = getResources().getString(R.string.green_button);
            } break;

            case 3: {
                buttonName = getResources().getString(R.string.red_button);
            } break;

            case 4: {
                buttonName = getResources().getString(R.string.yellow_button);
            } break;
        }

        TextView pressText = (TextView) findViewById(R.id.press_text_middle);
        pressText.setTypeface(typeface);
        pressText.setText(buttonName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it cannot fire after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackScreen(this, "UnlockByPress");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Unlike the launcher, this closes system dialogs on every loss of focus, whatever the
        // lock state.
        if (!hasFocus) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
