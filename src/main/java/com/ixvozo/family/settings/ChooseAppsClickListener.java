/*
 * Opens the app chooser from the settings button: it logs an analytics event carrying the pending
 * recommendation count, then swaps ChooseAppsFragment into R.id.content.
 */
package com.ixvozo.family.settings;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

class ChooseAppsClickListener implements View.OnClickListener {

	final ParentalSettingsFragment settingsFragment;
	final Context context;
	
	ChooseAppsClickListener(ParentalSettingsFragment fragment, Context context){
		this.settingsFragment = fragment;
		this.context = context;
	}
	
	
	@Override
	public void onClick(View v) {
		// prefs is set by ParentalSettingsFragment.refreshButton before this listener is attached,
		// so it is filled here; the count is sent as the event label in text form.
		int recNumber = settingsFragment.prefs.getInt("new_recommendation_number", 0);
		Analytics.trackEvent(context, "ParentalSettings",
				"ChooseApps", String.valueOf(recNumber), null);
		

		FragmentTransaction ft = ((BaseActivity) settingsFragment.getActivity())
				.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content, new ChooseAppsFragment(), "content");
		ft.commit();
	}
}
