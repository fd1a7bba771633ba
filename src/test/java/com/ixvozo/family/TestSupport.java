package com.ixvozo.family;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvozo.family.activity.Activation;
import com.ixvozo.family.activity.WelcomeActivity;
import com.ixvozo.family.utils.IntentReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the first start, with the terms accepted on the real screens. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * What Android does at process start and Robolectric does not: creates the manifest's content provider
	 * (Robolectric makes it on first use, after PackageInfoTable has read its authority), and gives
	 * IntentReceiver the package data scheme of its manifest filter (Robolectric registers the actions only),
	 * and starts without the LocalBroadcastManager of an earlier test, which holds the receivers of that
	 * test's screens (Robolectric destroys none).
	 */
	public static void startProcess() {
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		android.app.Application app = RuntimeEnvironment.getApplication();
		app.getContentResolver().acquireContentProviderClient("com.ixvozo.family.RecommendationContentProvider").close();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof IntentReceiver)
				w.intentFilter.addDataScheme("package");
	}

	/** Starts WelcomeActivity, accepts the terms on the Activation screen it opens, and returns it. */
	public static WelcomeActivity acceptTerms() {
		startProcess();
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent activation = shadowOf(welcome.get()).getNextStartedActivityForResult().intent;
		Activation screen = Robolectric.buildActivity(Activation.class, activation).setup().get();
		screen.findViewById(R.id.activate_button).performClick();
		shadowOf(welcome.get()).receiveResult(activation, shadowOf(screen).getResultCode(), null);
		return welcome.get();
	}

	/** Starts the activity of the given class with the given intent (or none), through its whole start. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
