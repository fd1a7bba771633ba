/*
 * Checks, under Robolectric, how the app gets made the device's home screen, and also checks
 * MainActivity's tabs and the coaching layer. Each test builds activities and services through
 * Robolectric controllers. It then reads what they started back from the shadow application and
 * shadow package manager, so the assertions depend on the order of those queues.
 * otherHomeIsPreferred puts a second home activity in place as the preferred HOME handler, which
 * is the state in which ChooseLauncherActivity shows its instruction overlays. idle drains the
 * main looper so that posted work has run before views and services are checked.
 */
package com.ixvozo.family;

import android.app.ActionBar;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixvozo.family.activity.ChooseLauncherActivity;
import com.ixvozo.family.activity.CoachingLayerActivity;
import com.ixvozo.family.activity.FakeHome;
import com.ixvozo.family.activity.LauncherActivity;
import com.ixvozo.family.activity.MainActivity;
import com.ixvozo.family.overlays.SetBottomLauncherOverlayService;
import com.ixvozo.family.overlays.SetTopLauncherOverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set as home, MainActivity and the coaching layer. */
@RunWith(RobolectricTestRunner.class)
public class HomeSetupTest {
	/**
	 * The application Robolectric built from the manifest; the cast gives the tests
	 * isLauncherDefault, getLockState and releaseLock.
	 */
	private final FamilyApplication app = (FamilyApplication) RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's package manager; its shadow holds the second home activity and records the
	 * enabled states and preferred activities that the assertions read.
	 */
	private final PackageManager pm = app.getPackageManager();

	/** The device's own home screen, the one HOME goes to until the parent picks this app's. */
	private void otherHomeIsPreferred() {
		// A home activity in another package, so the preference below sends HOME away from this
		// app.
		ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		// The activity is made known to the shadow package manager before the filter is attached
		// to it.
		shadowOf(pm).addActivityIfNotPresent(other);
		shadowOf(pm).addIntentFilterForActivity(other, home);
		// With this preference HOME resolves to the other activity, which is the state the chooser
		// is expected to react to with its instructions.
		pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
	}

	/**
	 * Runs every message already queued on the main looper, so that work a screen posted during
	 * its start has happened before the test looks at it.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only action MAIN and category HOME are checked, not the component, so any intent that opens
	 * whatever handles HOME passes.
	 */
	private void assertGoesHome(Intent started) {
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
	}

	/**
	 * The home preference is set before the terms are accepted, so that the chooser opens while
	 * HOME still goes elsewhere and has to show its instructions.
	 */
	@Test
	public void afterTheTermsTheHomeChooserShowsWithTheTopInstructions() {
		// disabled from install: HOME can't open child mode before the terms
		assertFalse(app.isLauncherDefault());
		otherHomeIsPreferred();
		ComponentName launcher = new ComponentName(app, LauncherActivity.class);
		// The WelcomeActivity that acceptTerms returns has the chooser's intent as its next
		// started activity.
		Intent next = shadowOf(TestSupport.acceptTerms()).getNextStartedActivity();
		// Drops the services started during the welcome flow, so the queue then holds only what
		// the chooser starts.
		shadowOf(app).clearStartedServices();
		ActivityController<ChooseLauncherActivity> controller = Robolectric.buildActivity(ChooseLauncherActivity.class, next).setup();
		ChooseLauncherActivity screen = controller.get();

		// Accepting the terms is expected to have enabled LauncherActivity and disabled FakeHome.
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(app, FakeHome.class)));
		assertGoesHome(shadowOf(screen).getNextStartedActivity());
		idle();
		// The view switch and the service start are checked only after idle; step 1 is the
		// instruction step.
		assertEquals(1, ((ViewAnimator) screen.findViewById(R.id.launcher_steps)).getDisplayedChild());
		Intent top = shadowOf(app).getNextStartedService();
		assertEquals(SetTopLauncherOverlayService.class.getName(), top.getComponent().getClassName());
		// Exactly one service is started on this path, the top overlay only, unlike the launcher
		// path in the next test, which also starts the bottom one.
		assertNull(shadowOf(app).getNextStartedService());

		ServiceController<SetTopLauncherOverlayService> service =
				Robolectric.buildService(SetTopLauncherOverlayService.class, top).create().startCommand(0, 1);
		TextView text = service.get().overlay.findViewById(R.id.topInstruction1);
		assertEquals(app.getString(R.string.topInstruction1_1), text.getText().toString());
		assertTrue(text.isShown());
		// the second start takes the instructions away, and so does leaving the screen
		service.startCommand(0, 2);
		assertNull(service.get().overlay);
		// nor does the system bring them back by restarting a killed service
		assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(top, 0, 3));
		// Pausing and stopping the chooser is expected to stop the same overlay service that it
		// started.
		controller.pause().stop();
		assertEquals(top.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
	}

	@Test
	public void fromTheLauncherBothInstructionsShowAndWhenAlreadyHomeItJustGoesHome() {
		TestSupport.acceptTerms();
		otherHomeIsPreferred();
		// not the home screen yet: the launcher hands over to the chooser and finishes in onCreate
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).create().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(3, app.getLockState());
		shadowOf(app).clearStartedServices();
		// Opens the chooser with the intent the launcher started, so the start comes from the
		// launcher path.
		TestSupport.start(ChooseLauncherActivity.class, next);
		idle();
		// The services come in order, the top overlay first and then the bottom one.
		assertEquals(SetTopLauncherOverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent bottom = shadowOf(app).getNextStartedService();
		assertEquals(SetBottomLauncherOverlayService.class.getName(), bottom.getComponent().getClassName());
		SetBottomLauncherOverlayService service = Robolectric.buildService(SetBottomLauncherOverlayService.class, bottom).create().get();
		assertEquals(app.getString(R.string.bottomInstruction11),
				((TextView) service.overlay.findViewById(R.id.bottomInstruction1)).getText().toString());

		// the parent picked this app's home screen, always
		pm.clearPackagePreferredActivities("com.example.home");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName(app, LauncherActivity.class));
		// The same intent as before, so the different outcome comes only from the changed
		// preference.
		ChooseLauncherActivity again = TestSupport.start(ChooseLauncherActivity.class, next);
		assertGoesHome(shadowOf(again).getNextStartedActivity());
		idle();
		// On this path the chooser starts no service and keeps launcher_steps on its first child.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(0, ((ViewAnimator) again.findViewById(R.id.launcher_steps)).getDisplayedChild());
		// HOME now opens child mode, which stays the home screen
		LauncherActivity child = TestSupport.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		assertFalse(child.isFinishing());
		assertTrue(app.isLauncherDefault());
		app.releaseLock();
	}

	@Test
	public void mainActivityHasThreeTabsOverItsPagerAndRestartsOnce() {
		// restartCount is static, so it is reset to keep the single restart expected below
		// independent of earlier tests.
		MainActivity.restartCount = 0;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity first = controller.get();
		ActionBar bar = first.getActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("Section 3", bar.getTabAt(2).getText().toString());
		ViewPager pager = first.findViewById(R.id.pager);
		// Tab and pager are checked in both directions: selecting tab 2 moves the pager, and
		// moving the pager to 1 selects tab 1.
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());

		controller.start().resume().visible();
		MainActivity second = controller.get();
		// After start, resume and visible the controller holds a new instance, so the activity has
		// recreated itself.
		assertNotSame(first, second);
		assertEquals(3, second.getActionBar().getTabCount());
		controller.pause().resume();
		// A later pause and resume keeps the same instance, so the restart happens only once.
		assertSame(second, controller.get());
	}

	@Test
	public void theCoachingLayerClosesOnAClick() {
		TestSupport.acceptTerms();
		CoachingLayerActivity layer = TestSupport.start(CoachingLayerActivity.class, new Intent(app, CoachingLayerActivity.class));
		assertFalse(layer.isFinishing());
		((ViewGroup) layer.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(layer.isFinishing());
	}
}
