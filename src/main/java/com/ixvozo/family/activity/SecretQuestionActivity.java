/*
 * Lets a parent pick a secret question from a resource list and type an answer, then saves both
 * together with the PIN passed in by the caller. onCreate fills the screen from stored
 * preferences, and onClickSecretQuestion opens a list dialog whose listener receives the label to
 * update. onProceed checks the answer before saveSecretQuestion commits the values and finishes
 * with RESULT_OK. The answer warning starts hidden and is shown only when a real question is
 * chosen with an empty answer.
 */
package com.ixvozo.family.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

public class SecretQuestionActivity extends BaseActivity {

	RelativeLayout mainLayout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = getIntent();
		// Finishes when the app lock state is 3, the started activity returned RESULT_OK, or this
		// screen was opened with masterPIN set to 3; the result-code checks below run only if none
		// of these hold.
		if (app.getLockState() == 3 || resultCode == RESULT_OK
				|| intent.getIntExtra("masterPIN", 0) == 3) {
			finish();
		} else if (resultCode == 6) {
			// Result code 6 records license agreement in the licesing.pref file, and the screen
			// stays open.
			SharedPreferences settings = getSharedPreferences("licesing.pref", 0);
			settings.edit().putBoolean("key_is_agreed_on_license", true).commit();
		} else if (resultCode == 7) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	public void onClickSecretQuestion(View view) {
		Analytics.trackEvent(this, "SecretQuestion", "ChooseQuestion", null, null);
		Context context = view.getContext();
		// The clicked view is itself the question label, so the selection listener can write the
		// chosen question straight into it.
		final TextView questionLabel = (TextView) view;
		final String[] questions = getResources().getStringArray(R.array.question_arrays);

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View customTitle = inflater.inflate(R.layout.secret_question_title, null);
		View customView = inflater.inflate(R.layout.secret_question, null);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.secret_question_row, questions);
		ListView list = (ListView) customView.findViewById(R.id.question_list);
		list.setAdapter(adapter);

		alert.setCustomTitle(customTitle);
		alert.setView(customView);

		// The dialog is created before the list listener is attached because the listener is
		// handed the dialog itself.
		final AlertDialog dialog = alert.create();

		list.setOnItemClickListener(new SecretQuestionSelectListener(this, questionLabel, questions, dialog));

		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createsecretquestion);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		((TextView) findViewById(R.id.titleMessage)).setText(getResources().getString(R.string.title_secret_question));
		String secretQuestion = prefs.getString("secretQuestion", null);

		EditText editAnswer = (EditText) findViewById(R.id.editAnswer);
		Button btnExit = (Button) findViewById(R.id.btnExit);

		if (secretQuestion != null) {
			String[] questions = getResources().getStringArray(R.array.question_arrays);
			// A stored question equal to the first array entry is treated like no question: the
			// answer field is disabled and emptied.
			if (secretQuestion.equals(questions[0])) {
				editAnswer.setEnabled(false);
				editAnswer.setText("");
				((TextView) findViewById(R.id.answerWarning)).setEnabled(false);
			} else {
				String secretAnswer = prefs.getString("secretAnswer", null);
				((TextView) findViewById(R.id.secret_question)).setText(secretQuestion);
				editAnswer.setText(secretAnswer);
				editAnswer.setEnabled(true);
				btnExit.setEnabled(true);
				((TextView) findViewById(R.id.answerWarning)).setEnabled(true);
			}

		} else {
			// With nothing stored, the answer field is disabled and the exit button is relabelled
			// so this step can be skipped.
			editAnswer.setEnabled(false);
			btnExit.setEnabled(true);
			btnExit.setText("Skip");
		}
		((TextView) findViewById(R.id.answerWarning)).setVisibility(View.INVISIBLE);

		Button homeButton = (Button) findViewById(R.id.home);
		Intent intent = getIntent();
		// Callers that pass masterPIN 3 get a home button without the back listener or the
		// set-password background.
		if (intent.getIntExtra("masterPIN", 0) != 3) {
			homeButton.setBackgroundResource(R.drawable.ab_appland_setpassword);
			homeButton.setOnClickListener(new SecretQuestionBackListener(this));
		}

	}

	public void onProceed(View view) {
		Analytics.trackEvent(this, "SecretQuestion", "Continue", null, null);
		TextView questionLabel = (TextView) findViewById(R.id.secret_question);
		EditText editAnswer = (EditText) findViewById(R.id.editAnswer);
		String answer = editAnswer.getText().toString();
		// Any non-empty answer saves the label's current text as the question.
		if (answer.length() > 0) {
			saveSecretQuestion(questionLabel.getText().toString());
		} else {
			// With an empty answer, the question is cleared only when the label still shows the
			// tap_choose prompt or the first array entry; any other question shows the warning,
			// and nothing is saved.
			if (questionLabel.getText().equals(getResources().getString(R.string.tap_choose))
					|| questionLabel.getText().equals(getResources().getStringArray(R.array.question_arrays)[0])) {
				saveSecretQuestion(null);
			} else {
				((TextView) findViewById(R.id.answerWarning)).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.releaseLock();
	}

	private void saveSecretQuestion(String secretQuestion) {
		SharedPreferences.Editor editor = prefs.edit();
		EditText editAnswer = (EditText) findViewById(R.id.editAnswer);
		String secretAnswer = editAnswer.getText().toString();
		// getStringExtra gives null when pinText was not passed, and a null pinCode is what
		// SettingsActivity.onClickChildMode treats as no PIN.
		String pinCode = getIntent().getStringExtra("pinText");

		editor.putString("secretQuestion", secretQuestion);
		editor.putString("secretAnswer", secretAnswer);
		editor.putString("pinCode", pinCode);
		// securityType 2 is the value SettingsActivity.setupPasswordButton labels with the
		// pin_code string.
		editor.putInt("securityType", 2);

		// commit writes synchronously, so the values are stored before the result is set and the
		// screen closes.
		editor.commit();
		showToast(getResources().getString(R.string.pin_changed), 20f);
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackScreen(this, "SecretQuestion");
	}
}
