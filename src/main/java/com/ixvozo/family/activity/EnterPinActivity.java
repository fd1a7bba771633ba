/*
 * Checks a four-digit PIN and either unlocks or rejects. Digit buttons feed appendDigit, which
 * masks each box and calls onComplete at four digits. checkEnteredPin sorts the input into stored,
 * master or wrong, and onComplete acts on that. finishUnlock maps the "lock" and "action" extras
 * to a result and to the "launcherRunning" preference. In lock mode the screen shows over the
 * keyguard, ignores back and keeps retrying. Otherwise a PinEntryTimer runs from each resume, and
 * a wrong PIN closes the screen with RESULT_CANCELED.
 */
package com.ixvozo.family.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

public class EnterPinActivity extends BaseActivity {

	/**
	 * Created in onCreate so onPause can cancel it even before the first onResume. In unlock mode,
	 * onResume replaces it with a fresh started timer.
	 */
	PinEntryTimer timer = null;
	/**
	 * Overwritten in onCreate from the "lock" extra, which defaults to false when absent.
	 */
	boolean lockMode = true;

	String enteredPin = "";

	Resources res; // localization

	int action = 0; // action requested by the caller

	/**
	 * Shows a message dialog with the given title.
	 * 
	 * @param messageText
	 *            message text
	 */
	final void showMessageDialog(String messageText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater
				.from(appContext);
		// Inflate dialog view
		View dialogView = inflater.inflate(
				R.layout.dialog_reset_pin, null);
		builder.setView(dialogView);

		// Inflate and set the custom title for the popup
		View titleView = inflater.inflate(
				R.layout.custom_dialog_title, null);
		// The message goes into the custom title view, not into the dialog body.
		builder.setCustomTitle(titleView);

		// Set the title string for the popup
		TextView titleTextView = (TextView) titleView
				.findViewById(R.id.textViewTitle);
		titleTextView.setText(messageText);

		// create dialog window
		final AlertDialog dialogAlert = builder.create();

		// attach OK listener
		final Button okButton = (Button) dialogView
				.findViewById(R.id.positive_button);
		// The listener is given the dialog so it can act on that same dialog instance.
		okButton.setOnClickListener(new PinResetListener(this, dialogAlert));

		dialogAlert.show();
	}

	final void clearPinFields() {
		((EditText) findViewById(R.id.txtPassword1)).setText("");
		((EditText) findViewById(R.id.txtPassword2)).setText("");
		((EditText) findViewById(R.id.txtPassword3)).setText("");
		((EditText) findViewById(R.id.txtPassword4)).setText("");
		enteredPin = "";

	}

	/**
	 * Logs an "Inactive" unlock event on every call. It then closes only when the launcher
	 * component is explicitly enabled and shouldFinish is true; the default enabled state does not
	 * count.
	 */
	protected void finishIfLauncherEnabled(Class launcherClass, boolean shouldFinish) {
		PackageManager pm = getPackageManager();
		ComponentName cName = new ComponentName(getApplicationContext(), LauncherActivity.class);
		Analytics.trackEvent(this, "Unlock", "PIN", "Inactive", null);
		if (pm.getComponentEnabledSetting(cName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
		{
			if( shouldFinish)
				finish();			
		}

	}

	public void appendDigit(String digit) {
		Integer.parseInt(digit);
		EditText textBox = null;
		switch (enteredPin.length()) {
		case 0:
			textBox = (EditText) findViewById(R.id.txtPassword1);
			break;
		case 1:
			textBox = (EditText) findViewById(R.id.txtPassword2);
			break;
		case 2:
			textBox = (EditText) findViewById(R.id.txtPassword3);
			break;
		case 3:
			textBox = (EditText) findViewById(R.id.txtPassword4);
			break;
		default:
			break;
		}

		// Update text
		if (textBox != null) {
			// Each filled box shows the mask string, not the digit, while enteredPin keeps the
			// real value.
			textBox.setText(getResources().getString( R.string.password_mask )); 
			enteredPin += digit;
		}

		// Enable the "Remove" button
		if (enteredPin.length() > 0) {
			ImageButton buttonRemove = (ImageButton) findViewById(R.id.widget77);
			buttonRemove.setEnabled(true);
		}

		// Verify the PIN once all four digits are entered
		if (enteredPin.length() == 4) {
			// Checking starts at the fourth digit with no confirm step. At length 4 later digits
			// find no box and are dropped.
			onComplete();
		}

	}

	public void finishUnlock() {
		// Unlock mode marks launcherRunning as 2 and returns RESULT_FIRST_USER for action 1 or
		// RESULT_OK for action 5. Any other action leaves the screen open. Lock mode closes only
		// for action 3, after setting launcherRunning to 3.
		if (lockMode == false) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("launcherRunning", 2);
			editor.commit();

			if (action == 1) {
				setResult(RESULT_FIRST_USER, new Intent());
				finish();
			} else if (action == 5) {
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		} else {
			if (action == 3) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("launcherRunning", 3);
				editor.commit();
				finish();
			}
		}
	}

	public void onComplete() {
		// Throws NumberFormatException if the buffer is not all digits, which stops the check.
		Integer.parseInt(enteredPin);
		// Check if he entered the right PIN number
		int pinMatch = checkEnteredPin();
		if (  pinMatch == 1)
		{
			Analytics.trackEvent(this, "Unlock", "PIN", "Valid", null);
			// The timer is stopped before unlocking so it cannot fire after a correct entry.
			timer.cancel();
			app.releaseLock();
			finishUnlock();
		} else if ( pinMatch == 2 ) {
			Analytics.trackEvent(this, "Unlock", "PIN", "MasterPIN", null);
			timer.cancel();
			clearPinFields();
			showMessageDialog(getResources().getString(
					R.string.master_pin));
		}else {
			Analytics.trackEvent(this, "Unlock", "PIN", "Invalid", null);
			// A wrong PIN in either mode sets launcherRunning to 2. Lock mode then just clears the
			// boxes for another try.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("launcherRunning", 2);
			editor.commit();
			if (lockMode == false) {
				showToast(this.getResources().getString(R.string.invalid_pin),20.0f);
				setResult( RESULT_CANCELED , new Intent() );
				finish();				
			}
			else
				clearPinFields();
		}

	}

	/**
	 * Compares the entered PIN with the stored PIN and the master PIN.
	 * 
	 * @return 1 if the stored PIN was entered, 2 if the master PIN was
	 *         entered, 0 otherwise.
	 */
	public int checkEnteredPin() {
		// With no stored PIN, equals(null) is false, so only the master value can match.
		String pinFromPreferences = prefs.getString("pinCode", null);

		int masterPIN = 3948;
		
		// The stored PIN is checked first, so a stored PIN equal to the master value returns 1,
		// not 2.
		if( enteredPin.equals( pinFromPreferences  ))
		{
			return 1;
		}
		
		if( enteredPin.equals( String.valueOf( masterPIN )))
		{
			return 2;
		}
		
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 3 triggers finishUnlock whatever result code came back.
		if (requestCode == 3)
			finishUnlock();
		else if (resultCode == 6) {
			SharedPreferences activityPrefs = getSharedPreferences("licesing.pref", 0);
			activityPrefs.edit().putBoolean("key_is_agreed_on_license", true).commit();
		}
		else if (resultCode == 7) {
			finish();
		}			
	}

	@Override
	public void onAttachedToWindow() {
		// Lets the screen appear over the lock screen, wake the display and dismiss the keyguard.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	public void onBackPressed() {
		Analytics.trackEvent(this, "Unlock", "PIN", "Back", null);
		// In lock mode back is consumed; only unlock mode records launcherRunning 2 and closes.
		if (lockMode == false) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("launcherRunning", 2);
			editor.commit();
			
			super.onBackPressed();
		}
		return;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		res = getResources();

		timer = new PinEntryTimer(this, 10000L, 10000L);

		setContentView(R.layout.enterpin);

		Intent intent = getIntent();
		lockMode = intent.getBooleanExtra("lock", false);
		action = intent.getIntExtra("action", 0);

		int[] digitButtonIds = { R.id.widget76, R.id.widget66, R.id.widget67,
				R.id.widget68, R.id.widget69, R.id.widget70, R.id.widget71,
				R.id.widget72, R.id.widget73, R.id.widget74 };
		int digit;
		// The array index is the digit: widget76 sends "0" and widget74 sends "9".
		for (digit = 0; digit < digitButtonIds.length; digit++) {
			ImageButton digitButton = (ImageButton) findViewById(digitButtonIds[digit]);
			digitButton.setOnClickListener(new PinButtonListener(this, ""
					+ digit));

		}

		Button forgotPinButton = (Button) findViewById(R.id.widget75);
		String secretQuestion = prefs.getString(
				"secretQuestion", null);
		// The forgot-PIN button is hidden when no question is stored or it equals the first entry
		// of question_arrays. Its listener is attached either way.
		if (secretQuestion == null
				|| secretQuestion.equals(getResources().getStringArray(
						R.array.question_arrays)[0])) {
			forgotPinButton.setVisibility(View.INVISIBLE);
		}

		forgotPinButton.setOnClickListener(new ForgotPinListener(this, secretQuestion));

		((ImageButton) findViewById(R.id.widget77))
				.setOnClickListener(new BackspaceListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume starts a fresh timer
		timer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no PIN stored there is nothing to check, so the lock is released and finishUnlock
		// runs at once.
		if (prefs.getString("pinCode", null) == null) {
			if (timer != null)
				timer.cancel();
			app.releaseLock();
			finishUnlock();

			return;

		}

		app.markResumed();

		if (lockMode == true) {
			// In lock mode a watchdog tied to this task is created on every resume and has locking
			// enabled.
			app.createWatchdog(getTaskId()).setLockEnabled( true );
		}

		if (lockMode == false) {
			// Each resume in unlock mode starts a new ten-second timer, replacing the one
			// cancelled in onPause.
			timer = new PinEntryTimer(this, 10000L, 10000L);
			timer.start();

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackScreen(this, "UnlockByPin");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);

	if(!hasFocus)
	{
	// Whenever focus is lost, system dialogs such as the notification shade are asked to close.
	sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	}

}
