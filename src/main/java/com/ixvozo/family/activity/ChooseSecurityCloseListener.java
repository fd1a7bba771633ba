/*
 * Click handler that closes the ChooseSecurityActivity it holds by calling finish on it.
 */
package com.ixvozo.family.activity;

import android.view.View;

final class ChooseSecurityCloseListener implements View.OnClickListener
{
	final ChooseSecurityActivity	activity;//link to parent class
	ChooseSecurityCloseListener (ChooseSecurityActivity activity)
	{
		this.activity = activity;
	}//new

	public void onClick (View view)
	{
		activity.finish();
	}//onClick
}
