/*
 * Closes the settings activity stored in ParentalSettingsFragment.activity, which
 * ChooseAppsFragment sets before attaching this listener.
 */
package com.ixvozo.family.settings;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final ChooseAppsFragment fragment;
	
	FinishClickListener(ChooseAppsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		ParentalSettingsFragment.activity.finish();
		
	}
}
