package com.ixvozo.family.activity;

import android.view.View;
import android.widget.EditText;

import com.ixvozo.family.R;

/**
 * Removes the last PIN digit and clears the box that showed it.
 */
class BackspaceListener implements View.OnClickListener {
	
	final EnterPinActivity activity;
	
	BackspaceListener(EnterPinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {	
		// set the corresponding password textbox to empty.
		EditText lastDigitBox = null;
		// The PIN length selects the box holding the last digit; for example, length 3 clears
		// txtPassword3. An empty PIN, or one longer than 4, matches no case, so nothing is
		// removed.
		switch(activity.enteredPin.length())
        {
            case 1:
                lastDigitBox = (EditText) activity.findViewById(R.id.txtPassword1);
                break;
            case 2:
                lastDigitBox = (EditText) activity.findViewById(R.id.txtPassword2);
                break;
            case 3:
                lastDigitBox = (EditText) activity.findViewById(R.id.txtPassword3);
                break;
            case 4:
                lastDigitBox = (EditText) activity.findViewById(R.id.txtPassword4);
                break;
        }
		
        // remove the last digit from the entered pin and set the text field to empty
        if (lastDigitBox != null) {
           	lastDigitBox.setText("");
            activity.enteredPin = activity.enteredPin.substring(0, activity.enteredPin.length() - 1);
        }
        
        // disable the delete button if the pin is empty
        if (activity.enteredPin.length() == 0) {
        	// Only the clicked delete view is disabled here.
        	view.setEnabled(false);
        }
        
		
	}
}
