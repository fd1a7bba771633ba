/*
 * Robolectric tests walk the first-run terms flow. WelcomeActivity starts the Activation screen
 * for a result; the test builds that screen from the same intent, acts on it and hands its result
 * code back by hand. Accepting must store the agreement, start ChooseLauncherActivity once and
 * send TKService a command. Back on the terms must finish both screens.
 */
package com.ixvozo.family;

import android.content.Intent;

import com.ixvozo.family.activity.Activation;
import com.ixvozo.family.activity.ChooseLauncherActivity;
import com.ixvozo.family.activity.WelcomeActivity;
import com.ixvozo.toolkit.TKService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the terms. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Before
	public void setUp() {
		TestSupport.startProcess();
	}

	@Test
	public void acceptStoresTheAgreementAndOpensTheLauncherChooserOnce() {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity welcome = controller.get();
		// The welcome screen starts the terms screen for a result as soon as it is set up. The
		// same intent is reused so that the returned result matches that request.
		Intent activation = shadowOf(welcome).getNextStartedActivityForResult().intent;
		Activation screen = Robolectric.buildActivity(Activation.class, activation).setup().get();
		screen.findViewById(R.id.activate_button).performClick();
		// the result comes back to the paused screen, which then resumes
		controller.pause();
		// Delivers the terms screen's own result code, with no data intent.
		shadowOf(welcome).receiveResult(activation, shadowOf(screen).getResultCode(), null);
		controller.resume();
		// The default of false means the assert passes only if the flag was actually written as
		// true.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("licesing.pref", 0)
				.getBoolean("key_is_agreed_on_license", false));
		// Pops the most recent start, which must be the launcher chooser.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ChooseLauncherActivity.class.getName(), next.getComponent().getClassName());
		// the one started before it is the terms screen: no second chooser
		assertEquals(Activation.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// the accept reaches the toolkit service as its activation command
		Intent service;
		// Pops started services, skipping any whose intent has no "command" extra.
		do {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!service.hasExtra("command"));
		assertEquals(TKService.class.getName(), service.getComponent().getClassName());
		// The command number sent to the service must be 1000.
		assertEquals(1000, service.getIntExtra("command", 0));
	}

	@Test
	public void backOnTheTermsClosesTheApp() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent activation = shadowOf(welcome).getNextStartedActivityForResult().intent;
		Activation screen = Robolectric.buildActivity(Activation.class, activation).setup().get();
		// Back sets the terms screen's result code. Handing it to the welcome screen makes that
		// screen finish as well, with no pause or resume needed.
		screen.onBackPressed();
		shadowOf(welcome).receiveResult(activation, shadowOf(screen).getResultCode(), null);
		assertTrue(welcome.isFinishing());
		assertTrue(screen.isFinishing());
	}
}
