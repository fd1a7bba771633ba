/*
 * Applies the secret question picked from a dialog list. It shows and logs the chosen text, closes
 * the dialog, and enables or disables the answer field depending on the position. Afterwards it
 * turns the exit button into an enabled Continue button and marks the question as selected.
 */
package com.ixvozo.family.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

// Listener for OnItemClick event
class SecretQuestionSelectListener implements AdapterView.OnItemClickListener{

    
    final SecretQuestionActivity activity;
    final TextView questionView;
    final String[] questions;
    final AlertDialog dialog;
    
    /**
     * The questions array must be in the same order as the dialog's list, because the clicked
     * position indexes it directly.
     */
    SecretQuestionSelectListener(SecretQuestionActivity activity, TextView questionView, String[] questions, AlertDialog dialog ) {
        this.activity = activity;
        this.questionView = questionView;
        this.questions = questions;
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        questionView.setText(questions[position]);
        Analytics.trackEvent(activity, "SecretQuestion", "Question",
                questions[position], null);
        dialog.dismiss();
        // Position 0 is treated as no real question, so the answer box and its warning are
        // disabled; any position above 0 enables them and gives the answer box focus.
        if (position > 0) {
            EditText editText = (EditText) activity.findViewById(R.id.editAnswer);
            editText.setEnabled(true);
            // The answer is cleared in both branches, so text typed for an earlier question never
            // carries over to a new one.
            editText.setText("");
            editText.requestFocus();
            ((TextView) activity.findViewById(R.id.answerWarning)).setEnabled(true);
        }
        else {
            EditText editText = (EditText) activity.findViewById(R.id.editAnswer);
            editText.setEnabled(false);
            editText.setText("");
            ((TextView) activity.findViewById(R.id.answerWarning)).setEnabled(false);
        }
        // Continue is enabled whatever the position, including 0, so the user can go on without
        // choosing a question.
        Button cont = ((Button) activity.findViewById(R.id.btnExit));
        cont.setEnabled(true);
        cont.setText("Continue");
        ((TextView) activity.findViewById(R.id.secret_question)).setBackgroundResource(R.drawable.secretquestion_selected);
        ((TextView) activity.findViewById(R.id.answerWarning)).setVisibility(View.VISIBLE);
    }
};
