/*
 * Tests the screen that picks the child lock type and the creation of a PIN with its optional
 * secret question. Results are read from the preference file the screens write: securityType,
 * pinCode, secretQuestion and secretAnswer. Before each test the process is set up and the terms
 * are accepted. The helpers click buttons by id in order, read the four PIN boxes as one string,
 * and open SecretQuestionActivity for a given PIN.
 */
package com.ixvozo.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvozo.family.activity.ChooseSecurityActivity;
import com.ixvozo.family.activity.CreatePinActivity;
import com.ixvozo.family.activity.PressToUnlockActivity;
import com.ixvozo.family.activity.SecretQuestionActivity;
import com.ixvozo.family.activity.SwipeToUnlockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The child lock type, and a new PIN with its secret question. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

	/**
	 * The screens' preference file, seeded before a screen starts and read after it acts.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.startProcess();
		TestSupport.acceptTerms();
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppFirstLaunchPrefs", 0);
	}

	/**
	 * Clicks happen in argument order, so a list of digit keys types a PIN one digit after
	 * another.
	 */
	private static void press(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	/**
	 * Empty boxes add nothing; with only three digits typed the result is "123", not four
	 * characters.
	 */
	private static String boxes(Activity a) {
		String s = "";
		for (int id : new int[] { R.id.txtPassword1, R.id.txtPassword2, R.id.txtPassword3, R.id.txtPassword4 }) {
			s += ((EditText) a.findViewById(id)).getText();
		}
		return s;
	}

	/**
	 * The PIN goes in the "pinText" extra, the same key CreatePinActivity uses when it opens this
	 * screen.
	 */
	private static SecretQuestionActivity question(String pin) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecretQuestionActivity.class);
		return TestSupport.start(SecretQuestionActivity.class, intent.putExtra("pinText", pin));
	}

	@Test
	public void threeRowsWithTheCurrentCheckedEachOpensItsScreen() {
		// securityType 1 is stored first, so only the middle row is expected to be checked.
		prefs.edit().putInt("securityType", 1).commit();
		ChooseSecurityActivity a = TestSupport.start(ChooseSecurityActivity.class, new Intent().putExtra("action", 2));
		ListView list = (ListView) a.findViewById(R.id.security_list);
		// The shadow lays out the adapter's rows so that getChildAt returns them.
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 1, ((RadioButton) list.getChildAt(i).findViewById(R.id.radioButton_selected)).isChecked());
		}
		// Rows 0 and 1 start their unlock screens with action 8; row 2 opens CreatePinActivity for
		// a result with request code 234.
		shadowOf(list).performItemClick(0);
		Intent swipe = shadowOf(a).getNextStartedActivity();
		assertEquals(SwipeToUnlockActivity.class.getName(), swipe.getComponent().getClassName());
		assertEquals(8, swipe.getIntExtra("action", 0));
		shadowOf(list).performItemClick(1);
		Intent press = shadowOf(a).getNextStartedActivity();
		assertEquals(PressToUnlockActivity.class.getName(), press.getComponent().getClassName());
		assertEquals(8, press.getIntExtra("action", 0));
		shadowOf(list).performItemClick(2);
		IntentForResult pin = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CreatePinActivity.class.getName(), pin.intent.getComponent().getClassName());
		assertEquals(234, pin.requestCode);
	}

	@Test
	public void newPinWithAnsweredQuestionIsStored() {
		CreatePinActivity pin = TestSupport.start(CreatePinActivity.class, new Intent().putExtra("action", 2));
		View confirm = pin.findViewById(R.id.btnConfirm);
		// These four keys type 1, 2, 3 and 4, and with four digits confirm becomes enabled.
		press(pin, R.id.widget66, R.id.widget67, R.id.widget68, R.id.widget69);
		assertEquals("1234", boxes(pin));
		assertTrue(confirm.isEnabled());
		// widget77 removes the last digit ("1234" to "123") and disables confirm again; widget75
		// then empties every box.
		press(pin, R.id.widget77);
		assertEquals("123", boxes(pin));
		assertFalse(confirm.isEnabled());
		press(pin, R.id.widget75);
		assertEquals("", boxes(pin));
		// The keys type 9, 0, 5 and 7, as the "9057" check below shows, and confirm passes that
		// PIN on to the question screen.
		press(pin, R.id.widget74, R.id.widget76, R.id.widget70, R.id.widget72, R.id.btnConfirm);
		IntentForResult next = shadowOf(pin).getNextStartedActivityForResult();
		assertEquals(SecretQuestionActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals("9057", next.intent.getStringExtra("pinText"));

		SecretQuestionActivity q = TestSupport.start(SecretQuestionActivity.class, next.intent);
		q.findViewById(R.id.secret_question).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the question picker dialog is chosen.
		shadowOf((ListView) dialog.findViewById(R.id.question_list)).performItemClick(1);
		((EditText) q.findViewById(R.id.editAnswer)).setText("Rex");
		press(q, R.id.btnExit);
		// The question is stored as its text from the array, not as its index.
		String[] questions = q.getResources().getStringArray(R.array.question_arrays);
		assertEquals(questions[1], prefs.getString("secretQuestion", null));
		assertEquals("Rex", prefs.getString("secretAnswer", null));
		assertEquals("9057", prefs.getString("pinCode", null));
		// Storing a PIN also sets securityType to 2.
		assertEquals(2, prefs.getInt("securityType", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(q).getResultCode());
		assertTrue(q.isFinishing());
		// coming back shows the stored question and answer
		SecretQuestionActivity again = question("9057");
		assertEquals(questions[1], ((TextView) again.findViewById(R.id.secret_question)).getText().toString());
		assertEquals("Rex", ((EditText) again.findViewById(R.id.editAnswer)).getText().toString());
	}

	@Test
	public void skippingStoresThePinWithoutQuestionButAPickedQuestionNeedsAnAnswer() {
		SecretQuestionActivity skip = question("1111");
		// With no question picked, the exit button reads "Skip" and stores the PIN without a
		// question.
		assertEquals("Skip", ((TextView) skip.findViewById(R.id.btnExit)).getText().toString());
		press(skip, R.id.btnExit);
		assertEquals("1111", prefs.getString("pinCode", null));
		assertNull(prefs.getString("secretQuestion", null));
		assertEquals(2, prefs.getInt("securityType", 0));

		SecretQuestionActivity q = question("2222");
		q.findViewById(R.id.secret_question).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.question_list)).performItemClick(2);
		// With a question picked and no answer, the warning shows, nothing is stored (pinCode is
		// still "1111"), and the screen stays open.
		press(q, R.id.btnExit);
		assertEquals(View.VISIBLE, q.findViewById(R.id.answerWarning).getVisibility());
		assertEquals("1111", prefs.getString("pinCode", null));
		assertFalse(q.isFinishing());
	}

	@Test
	public void disablePinForgetsIt() {
		prefs.edit().putString("pinCode", "1234").commit();
		CreatePinActivity pin = TestSupport.start(CreatePinActivity.class, new Intent().putExtra("action", 2));
		ViewGroup buttons = (ViewGroup) pin.findViewById(R.id.btnConfirm).getParent();
		// The button next to confirm in the same row is expected to delete the stored PIN and
		// close the screen.
		buttons.getChildAt(1).performClick();
		assertNull(prefs.getString("pinCode", null));
		assertTrue(pin.isFinishing());
	}
}
