/*
 * Robolectric tests drive the swipe, press-and-hold and PIN unlock screens with synthetic touch
 * events and clicks. After each gesture they check whether the screen finishes, which result code
 * it sets and what it leaves in the AppFirstLaunchPrefs preferences. Every screen is opened
 * through intent(), which carries a "lock" flag and an "action" number. The helpers swipe, button,
 * hold and type read the on-screen prompt and pick a gesture that either matches it or does not.
 * The main looper is idled after gestures so that posted and delayed work runs before the asserts.
 */
package com.ixvozo.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvozo.family.activity.CreatePinActivity;
import com.ixvozo.family.activity.EnterPinActivity;
import com.ixvozo.family.activity.LauncherActivity;
import com.ixvozo.family.activity.PressToUnlockActivity;
import com.ixvozo.family.activity.SwipeToUnlockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlock by swipe, by press and hold, by PIN. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

	/**
	 * Tests seed keys such as pinCode and securityType here before opening a screen, and read
	 * launcherRunning and securityType back afterwards.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.acceptTerms();
		// Mode 0 is MODE_PRIVATE.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppFirstLaunchPrefs", 0);
	}

	/**
	 * Every screen under test gets the same two extras: a boolean "lock" and an int "action".
	 */
	private static Intent intent(Class<? extends Activity> cls, boolean lock, int action) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("lock", lock).putExtra("action", action);
	}

	private static <T extends Activity> T open(Class<T> cls, boolean lock, int action) {
		return TestSupport.start(cls, intent(cls, lock, action));
	}

	/** Flings across the screen; asked=true goes the way swipe_text_top asks, else the other way. */
	private static void swipe(SwipeToUnlockActivity a, boolean asked) {
		String text = ((TextView) a.findViewById(R.id.swipe_text_top)).getText().toString();
		// A swipe_right prompt with asked=true gives a rightward fling, and so does any other
		// prompt with asked=false. Every prompt other than swipe_right is treated as asking for
		// left.
		boolean right = text.equals(a.getString(R.string.swipe_right)) == asked;
		// A rightward fling starts at x=40 and steps +60 to 280. A leftward one starts at 280 and
		// steps -60 to 40, so both cover the same 240 pixels at y=200.
		fling(a, right ? 40 : 280, 200, right ? 60 : -60, 0);
	}

	/** Four moves of (dx, dy) from (x, y). */
	private static void fling(SwipeToUnlockActivity a, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// Five events go out: i=0 is the down, i=1..3 are moves and i=4 is the up. They are 20 ms
		// apart, so the gesture lasts 80 ms and ends at (x+4dx, y+4dy).
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x + dx * i, y + dy * i, 0));
		}
		// Runs whatever the screen posted in answer to the gesture, such as its finish, before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void swipeInTheAskedDirectionExitsAnotherFails() {
		SwipeToUnlockActivity ok = open(SwipeToUnlockActivity.class, false, 5);
		swipe(ok, true);
		assertTrue(ok.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());

		// Without lock, a swipe the other way also finishes the screen, but with RESULT_CANCELED.
		SwipeToUnlockActivity bad = open(SwipeToUnlockActivity.class, false, 1);
		swipe(bad, false);
		assertTrue(bad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
		// The value is read with default 0, so it must actually have been written as 2.
		assertEquals(2, prefs.getInt("launcherRunning", 0));

		// upwards is another direction too
		SwipeToUnlockActivity up = open(SwipeToUnlockActivity.class, false, 1);
		// Starts at (160, 400) and moves up 60 per step to y=160, with no horizontal motion.
		fling(up, 160, 400, 0, -60);
		assertTrue(up.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(up).getResultCode());
	}

	private static long inactiveEvents() {
		// Counts the lines the Analytics stub logged for category Unlock, action Swipe, label
		// Inactive and a null value. The string must match the stub's format exactly.
		return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.equals("event Unlock/Swipe/Inactive/null")).count();
	}

	@Test
	public void anIdleSwipeScreenClosesTenSecondsAfterItsLastResumeAndNotOnceClosed() {
		// LauncherActivity's component is switched on before either screen is built. DONT_KILL_APP
		// keeps the process running through the change.
		RuntimeEnvironment.getApplication().getPackageManager().setComponentEnabledSetting(
				new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		ActivityController<SwipeToUnlockActivity> idle =
				Robolectric.buildActivity(SwipeToUnlockActivity.class, intent(SwipeToUnlockActivity.class, false, 1)).setup();
		// The screen gets 5 s after setup, then a pause and resume.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		idle.pause().resume();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		// At 11 s after creation but only 6 s after the resume, the screen is still open, so the
		// timeout is not counted from creation.
		assertFalse(idle.get().isFinishing());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// 5 s more makes 11 s since the resume, and by then the screen has closed itself.
		assertTrue(idle.get().isFinishing());
		assertEquals(1, inactiveEvents());

		// closed by Back, and paused as Android does with a finishing screen
		ActivityController<SwipeToUnlockActivity> back =
				Robolectric.buildActivity(SwipeToUnlockActivity.class, intent(SwipeToUnlockActivity.class, false, 1)).setup();
		back.get().onBackPressed();
		// After Back and pause, 11 s of idling adds no second inactive event, so no timer is left
		// to fire.
		back.pause();
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals(1, inactiveEvents());
	}

	@Test
	public void swipeLockModeIgnoresBackAndUnlocksOnlyTheAskedWay() {
		SwipeToUnlockActivity a = open(SwipeToUnlockActivity.class, true, 3);
		// In lock mode Back is ignored.
		a.onBackPressed();
		swipe(a, false);
		// A wrong swipe leaves a locked screen open, unlike the unlocked case, where it cancels.
		assertFalse(a.isFinishing());
		swipe(a, true);
		assertTrue(a.isFinishing());
		assertEquals(3, prefs.getInt("launcherRunning", 0));
	}

	@Test
	public void swipeConfirmsSwipeAsTheLockType() {
		// Seeding 2 makes the later change to 0 visible.
		prefs.edit().putInt("securityType", 2).commit();
		SwipeToUnlockActivity a = open(SwipeToUnlockActivity.class, false, 8);
		swipe(a, false);
		// With action 8, a wrong swipe neither closes the screen nor changes the stored type.
		assertFalse(a.isFinishing());
		assertEquals(2, prefs.getInt("securityType", 0));
		swipe(a, true);
		assertTrue(a.isFinishing());
		// The read uses default 2, so a missing key would fail; the correct swipe must write 0.
		assertEquals(0, prefs.getInt("securityType", 2));
	}

	/** The button of the colour press_text_middle names (named=true), or another one. */
	private static View button(PressToUnlockActivity a, boolean named) {
		String text = ((TextView) a.findViewById(R.id.press_text_middle)).getText().toString();
		int[] names = {R.string.blue_button, R.string.green_button, R.string.red_button, R.string.yellow_button};
		int[] ids = {R.id.btnBlue, R.id.btnGreen, R.id.btnRed, R.id.btnYellow};
		// The colours are tried in the order blue, green, red, yellow, and the first whose string
		// equals (named) or differs from (not named) the prompt wins. For a green prompt, named
		// gives btnGreen and not named gives btnBlue; for a blue prompt, not named gives btnGreen.
		for (int i = 0; i < 4; i++) {
			if (text.equals(a.getString(names[i])) == named) {
				return a.findViewById(ids[i]);
			}
		}
		// Reached only when named is true and the prompt matches none of the four colour strings.
		return null;
	}

	private static void hold(View v) {
		long t = SystemClock.uptimeMillis();
		// The down is at (5, 5) in the view's own coordinates.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Advancing the clock one second lets delayed callbacks posted on the down run before the
		// up, as a real one-second hold would.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void holdingTheNamedColourOpensSettingsAnythingElseFails() {
		PressToUnlockActivity ok = open(PressToUnlockActivity.class, false, 1);
		hold(button(ok, true));
		assertTrue(ok.isFinishing());
		// A correct hold with action 1 finishes with RESULT_FIRST_USER rather than RESULT_OK.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(ok).getResultCode());

		PressToUnlockActivity other = open(PressToUnlockActivity.class, false, 1);
		hold(button(other, false));
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());

		PressToUnlockActivity tap = open(PressToUnlockActivity.class, false, 5);
		// A plain click on the named colour, without the down, hold and up, still cancels.
		button(tap, true).performClick();
		assertTrue(tap.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(tap).getResultCode());
	}

	@Test
	public void holdingConfirmsPressAsTheLockType() {
		PressToUnlockActivity a = open(PressToUnlockActivity.class, false, 8);
		hold(button(a, false));
		// With action 8, a wrong hold keeps the screen open so that another try can follow.
		assertFalse(a.isFinishing());
		hold(button(a, true));
		assertTrue(a.isFinishing());
		// The read uses default 0, so the correct hold must have written 1.
		assertEquals(1, prefs.getInt("securityType", 0));
	}

	private static void type(EnterPinActivity a, int... keys) {
		for (int k : keys) {
			// performClick runs each key's click listener in order, without touch events.
			a.findViewById(k).performClick();
		}
	}

	@Test
	public void storedPinUnlocksAfterADeleteWrongPinFails() {
		prefs.edit().putString("pinCode", "1234").commit();
		EnterPinActivity ok = open(EnterPinActivity.class, false, 5);
		// These six presses end with the screen finished and RESULT_OK against the stored "1234".
		type(ok, R.id.widget66, R.id.widget74, R.id.widget77, R.id.widget67, R.id.widget68, R.id.widget69);
		assertTrue(ok.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());

		EnterPinActivity locked = open(EnterPinActivity.class, true, 3);
		// Four presses that do not unlock leave the locked screen open and empty txtPassword1,
		// ready for a new attempt.
		type(locked, R.id.widget66, R.id.widget66, R.id.widget66, R.id.widget66);
		assertFalse(locked.isFinishing());
		assertEquals("", ((EditText) locked.findViewById(R.id.txtPassword1)).getText().toString());

		EnterPinActivity bad = open(EnterPinActivity.class, false, 1);
		type(bad, R.id.widget76, R.id.widget76, R.id.widget76, R.id.widget76);
		// Without lock, a wrong four-key entry sets RESULT_CANCELED; whether the screen finishes
		// is not checked.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
	}

	private static void confirmReset(EnterPinActivity a) {
		// Takes the most recent dialog the shadow recorded.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.positive_button).performClick();
		// Pops the newest for-result start, which must be CreatePinActivity carrying masterPIN 3.
		Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CreatePinActivity.class.getName(), create.getComponent().getClassName());
		assertEquals(3, create.getIntExtra("masterPIN", 0));
	}

	@Test
	public void masterPinAndSecretAnswerLeadToANewPin() {
		prefs.edit().putString("pinCode", "1234").commit();
		EnterPinActivity master = open(EnterPinActivity.class, false, 1);
		// These four keys, entered against stored "1234", lead to the reset dialog instead of a
		// failure.
		type(master, R.id.widget68, R.id.widget74, R.id.widget69, R.id.widget73);
		confirmReset(master);
		// Confirming removes pinCode altogether rather than replacing it.
		assertNull(prefs.getString("pinCode", null));

		String question = master.getResources().getStringArray(R.array.question_arrays)[1];
		// pinCode is seeded again because the first part removed it.
		prefs.edit().putString("pinCode", "1234").putString("secretQuestion", question)
				.putString("secretAnswer", "Rex").commit();
		EnterPinActivity forgot = open(EnterPinActivity.class, false, 5);
		// widget75 opens the dialog that shows the stored secret question.
		forgot.findViewById(R.id.widget75).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, ((TextView) d.findViewById(R.id.secretQuestion)).getText().toString());
		EditText answer = (EditText) d.findViewById(R.id.secretAnswer);
		assertEquals(0xFF212121, answer.getCurrentTextColor()); // dark on the light dialog
		// Lower-case "rex" against the stored "Rex" is still accepted, as confirmReset goes on to
		// check.
		answer.setText("rex");
		d.findViewById(R.id.positive_button).performClick();
		confirmReset(forgot);
		assertNull(prefs.getString("pinCode", null));
	}
}
