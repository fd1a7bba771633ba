/*
 * A base activity that sends the user to Activation on every resume until the license flag has
 * been accepted. In onCreate it caches the application, its context and the "AppFirstLaunchPrefs"
 * preferences, and its helpers rely on these fields, so they must not be called before onCreate.
 * It also records Wi-Fi, mobile data and airplane state into both the application object and the
 * preferences, and shows a custom toast that is tracked in analytics and closed early.
 */
package com.ixvozo.family.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvozo.base.LicenseBaseActivity;
import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.activity.Activation;
import com.ixvozo.safevideos.analytics.Analytics;

import java.lang.reflect.Method;

public class BaseActivity extends LicenseBaseActivity {
	/**
	 * Set in onCreate. The cast requires that the manifest's application class is
	 * FamilyApplication.
	 */
	public FamilyApplication app;
	public Context appContext;
	public SharedPreferences prefs;

	@Override
	protected void onResume() {
		super.onResume();
		// This check runs on every resume, so Activation reopens with request code 1 until
		// "key_is_agreed_on_license" in "licesing.pref" is true.
		if (!isLicenseAccepted()) {
			Intent intent = new Intent(this, Activation.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (FamilyApplication) getApplication();
		appContext = getApplicationContext();
		prefs =  appContext
				.getSharedPreferences("AppFirstLaunchPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Stores each state both in the application fields and under the "wifiStatus", "dataStatus"
	 * and "airplane_mode" keys.
	 */
	public void saveNetworkStatus() {
		app.wifiEnabled = isWifiEnabled();
		app.mobileDataEnabled = isMobileDataEnabled();
		app.airplaneModeOn = isAirplaneModeOn(this);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("wifiStatus", app.wifiEnabled);
		editor.putBoolean("dataStatus", app.mobileDataEnabled);
		editor.putBoolean("airplane_mode", app.airplaneModeOn);

		editor.commit();
	}

	/**
	 * This reads the integer key "airplane", which is separate from the boolean "airplane_mode"
	 * written by saveNetworkStatus.
	 */
	public int getAirplaneStatus() {
		return prefs.getInt("airplane", 0);
	}

	public int getIncomingCalls() {
		return prefs.getInt("incomingCalls", 0);
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}

	@SuppressLint("NewApi")
	public static boolean isAirplaneModeOn(Context context) {
		// Before API 17 the setting lives in Settings.System and from then on in Settings.Global.
		// Any non-zero value means airplane mode is on, and a missing value counts as off.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Calls the hidden getMobileDataEnabled method of ConnectivityManager through reflection. Any
	 * failure along the way leaves the result false.
	 */
	private boolean isMobileDataEnabled() {
		boolean mobileDataEnabled = false;
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Class<?> cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(cm);
		} catch (Exception e) {
			// Some problem with accessibility of private methods.
		}
		return mobileDataEnabled;
	}

	private boolean isWifiEnabled() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();

	}

	/**
	 * The file name "licesing.pref" must match the one the license flow writes, or the check will
	 * never pass.
	 */
	private boolean isLicenseAccepted() {
		return getSharedPreferences("licesing.pref", 0).getBoolean(
				"key_is_agreed_on_license", false);
	}

	public int getFirstRun() {
		return prefs.getInt("firstRun", 0);
	}

	public void setFirstRun(int val) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("firstRun", val);
		editor.commit();
	}

	/**
	 * The amount both selects the plural form and fills the format argument. For example, 3 picks
	 * the "other" form and prints 3.
	 */
	protected void showQuantityToast(int resId, int amount, float fontSize) {
		showToast(
				getResources().getQuantityString(resId, amount,
						amount), fontSize);
	}

	public void showToast(String text, float fontSize) {
		Analytics.trackEvent(appContext, "Popup",
				"Checked", text, null);

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.chicken_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout));
		TextView toastText = null;
		toastText = (TextView) layout.findViewById((R.id.textView1));
		// A size of zero or less keeps the size set in the layout. Positive values go to
		// setTextSize, which treats them as sp.
		if (fontSize > 0) {
			toastText.setTextSize(fontSize);
		}
		toastText.setText(text);
		toastText.setGravity(Gravity.CENTER_VERTICAL);

		Toast toast = new Toast(getApplicationContext());
		// The toast is placed at the bottom, raised 130 pixels.
		toast.setGravity(Gravity.BOTTOM, 0, 130);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
		// The toast is cancelled after 2000 ms, before LENGTH_LONG would end it.
		new Handler().postDelayed(new ToastDismisser(this, toast), 2000);
	}
}
