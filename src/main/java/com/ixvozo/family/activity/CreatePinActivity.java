/*
 * Runs the four-digit PIN creation screen. Digit callbacks feed appendDigit, which fills four
 * boxes in order and keeps enteredPin in step, while onDeleteButton undoes the last digit. Both
 * also toggle the remove and confirm buttons. onProceed then hands the PIN to
 * SecretQuestionActivity. The "masterPIN" extra equal to 3 changes the flow: back is ignored, the
 * extra is forwarded, and any later result closes the screen.
 */
package com.ixvozo.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

import java.util.ArrayList;

public class CreatePinActivity extends BaseActivity {

	/**
	 * Holds the typed digits and always matches the filled boxes. Its length, 0 to 4, picks the
	 * next box to fill or clear.
	 */
	String enteredPin = "";
	RelativeLayout mainLayout;

	private void appendDigit(String digit) {
		// Throws NumberFormatException for a non-digit string, so nothing is appended. Each caller
		// passes a single literal digit.
		Integer.parseInt(digit);
		EditText textBox = null;
		// The current length picks the box: with "12" entered, box 3 is filled next. At length 4
		// no case matches, textBox stays null, and the extra digit is dropped.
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
			// Unlike the unlock screen, the digit is shown unmasked so the parent can see the new
			// PIN.
			textBox.setText(digit);
			enteredPin += digit;
		}

		// Enable the "Remove" button
		if (enteredPin.length() > 0) {
			ImageButton buttonRemove = (ImageButton) findViewById(R.id.widget77);
			buttonRemove.setEnabled(true);
		}

		// Enable the "Confirm" button
		if (enteredPin.length() == 4) {
			Button button = (Button) findViewById(R.id.btnConfirm);
			button.setEnabled(true);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		Intent myIntent = getIntent();
    	int originator = myIntent.getIntExtra("masterPIN", 0);
		
		// The single "|" evaluates both sides; either RESULT_OK or an originator of 3 closes this
		// screen, whatever the result code.
		if (resultCode == Activity.RESULT_OK | originator == 3)
			finish();
		else if (resultCode == 6) {
			// Result code 6 records license agreement in a separate preferences file instead of
			// closing the screen.
			SharedPreferences activityPrefs = getSharedPreferences("licesing.pref", 0);
			activityPrefs.edit().putBoolean("key_is_agreed_on_license", true).commit();
		}
		else if (resultCode == 7) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		Intent myIntent = getIntent();
    	int originator = myIntent.getIntExtra("masterPIN", 0);
		
    	// When opened with originator 3, back is swallowed, so the user must go through onProceed
    	// or onCancelButton.
    	if( originator != 3)
		{
		finish();
		super.onBackPressed();
		}

		return;

	}

	public void onCancelButton(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.createpin);

		mainLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);

		TextView text = ( TextView )findViewById( R.id.titleMessage );
		text.setText(getResources().getString(R.string.create_pin_title));

		// On first run, the allowed-app list is seeded from recommendations that have
		// installStatus 1, plus one fixed package. Each name is followed by a comma, so two
		// matches "a" and "b" give "a,b," plus the fixed name and a trailing comma.
		if (getFirstRun() == 0) {
			// Build a comma-separated list of package names from the recommendations

			ArrayList<RecommendationItem> apps = AppRecommendations.getRecommendations(getApplicationContext());
			String appList = "";

			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).installStatus == 1)
					appList += apps.get(i).packageName + ",";
			}

			appList = appList + "com.ixvozo.safecamera" + ",";

			// Store the package list
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("appList", appList);
			editor.commit();

		}

		Button back = (Button) findViewById(R.id.home);
		Intent myIntent = getIntent();

		back.setBackgroundResource(R.drawable.ab_appland_setpassword);
		back.setOnClickListener(new CreatePinBackListener(this));
		((Button) findViewById(R.id.widget75)).setOnClickListener(new ClearPinListener(this));
		((ImageButton) findViewById(R.id.widget76)).setOnClickListener(new ZeroButtonListener(this));
		((ImageButton) findViewById(R.id.widget77)).setOnClickListener(new DeleteButtonListener(this));

	}

	public void onDeleteButton(View view) {
		EditText textBox = null;
		// The length names the last filled box: with "123" entered, box 3 is cleared and the PIN
		// becomes "12". At length 0 nothing is removed.
		switch (enteredPin.length()) {
		case 1:
			textBox = (EditText) findViewById(R.id.txtPassword1);
			break;
		case 2:
			textBox = (EditText) findViewById(R.id.txtPassword2);
			break;
		case 3:
			textBox = (EditText) findViewById(R.id.txtPassword3);
			break;
		case 4:
			textBox = (EditText) findViewById(R.id.txtPassword4);
			break;
		default:
			break;
		}

		if (enteredPin.length() > 0 && textBox != null) {
			textBox.setText("");
			enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
		}

		if (enteredPin.length() == 0) {
			ImageButton buttonRemove = (ImageButton) findViewById(R.id.widget77);
			buttonRemove.setEnabled(false);
		}
		if (enteredPin.length() < 4) {
			Button button = (Button) findViewById(R.id.btnConfirm);
			button.setEnabled(false);
		}

	}

	public void onDisablePIN(View view) {

		Analytics.trackEvent(this, "ChoosePIN", "Clicked", "DisablePIN",
				Long.valueOf(enteredPin.length()));

		SharedPreferences.Editor editor = prefs.edit();
		// Storing null for a key removes it from SharedPreferences, so no PIN remains set.
		editor.putString("pinCode", null);
		editor.commit();
		// Goes through this class's onBackPressed, so with originator 3 the screen stays open.
		onBackPressed();
	}

	public void onEight(View view) {
		appendDigit("8");
	}

	public void onFive(View view) {
		appendDigit("5");
	}

	public void onFour(View view) {
		appendDigit("4");
	}

	public void onNine(View view) {
		appendDigit("9");
	}

	public void onOne(View view) {
		appendDigit("1");
	}

	public void onProceed(View view) {
		Analytics.trackEvent(this, "ChoosePIN", "SetPIN", null, null);

		// Guards against a click reaching here with fewer than four digits. In that case only the
		// analytics event is sent.
		if (enteredPin.length() == 4) // Pretty much the only case this button
										// should enable
		{
			Intent nextIntent = new Intent(this, SecretQuestionActivity.class);

			Intent myIntent = getIntent();
        	int originator = myIntent.getIntExtra("masterPIN", 0);
        	
        	if(originator == 3)
        	nextIntent.putExtra("masterPIN", 3);
        	
        	int welcome = myIntent.getIntExtra("welcome", 0);
        	
        	if( welcome == 1)
        		nextIntent.putExtra("welcome", 1);
        	
			nextIntent.putExtra("pinText", enteredPin);

			// Request code 2; the result comes back through onActivityResult above.
			startActivityForResult(nextIntent, 2);

			// On first run this screen closes right after starting the next one, leaving
			// SecretQuestionActivity to carry the flow on.
			if( this.getFirstRun() == 0)
				finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.releaseLock();
	}

	public void onSeven(View view) {
		appendDigit("7");
	}

	public void onSix(View view) {
		appendDigit("6");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackScreen(this, "ChoosePIN");
	}

	public void onThree(View view) {
		appendDigit("3");
	}

	public void onTwo(View view) {
		appendDigit("2");
	}

	public void onZeroButton(View view) {
		appendDigit("0");
	}

}
