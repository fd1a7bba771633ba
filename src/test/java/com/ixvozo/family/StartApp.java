/*
 * Starts the app the way a launcher would and prints the text its first screen shows. A stub HTTP
 * server on port 8099 answers the app's network calls while the manifest's launcher intent is
 * opened through a full activity setup. If that activity started another one at once, the second
 * one is opened and printed instead. print walks the view tree depth first and prints non-empty
 * visible text.
 */
package com.ixvozo.family;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvozo.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


/**
 * The README's start command: starts the app's MAIN/LAUNCHER activity through the manifest and
 * FamilyApplication, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = StubServer.start(8099); // the config and update servers of stubs/
		TestSupport.startProcess();
		android.content.Context context = RuntimeEnvironment.getApplication();
		// Resolves the activity the manifest marks MAIN/LAUNCHER.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity first = open(launch);
		Intent next = Shadows.shadowOf(first).getNextStartedActivity();
		// Only one hand-over is followed; a further start by the second screen is not opened.
		Activity shown = next == null ? first
				: open(next);
		System.out.println("Started " + first.getClass().getSimpleName() + " (application "
				+ first.getApplication().getClass().getSimpleName() + "); the screen shows "
				+ shown.getClass().getSimpleName() + ":");
		print(shown.getWindow().getDecorView());
		server.stop(0);
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// The class is loaded from the component name; the unchecked cast assumes it is an
		// Activity.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void print(View view) {
		// A hidden view's whole subtree is skipped, because nothing inside it is shown.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
