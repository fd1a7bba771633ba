/*
 * Shows the user's chosen apps through a ChooseAppsAdapter built from the activity's preferences
 * and kept in ParentalSettingsFragment.selectedAppsAdapter. It reuses the chooser list layout,
 * hides the store button and shows a fixed message.
 */
package com.ixvozo.family.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.recommendations.ChooseAppsAdapter;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.shared.AppLog;

public class MyAppsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_choose_apps, container,
				false);
		BaseActivity activity = (BaseActivity) getActivity();
		ListView listViewApps = (ListView) AppLog.findView(rootView, R.id.apps_list);

		// A transparent cache color hint keeps the list from drawing a solid background behind
		// rows while it scrolls.
		listViewApps.setCacheColorHint(Color.TRANSPARENT);
		listViewApps.setItemsCanFocus(false);



		ParentalSettingsFragment.selectedAppsAdapter = new ChooseAppsAdapter(activity, activity.getPrefs());

		

		listViewApps.setAdapter(ParentalSettingsFragment.selectedAppsAdapter);
		
		rootView.findViewById(R.id.btn_google_play).setVisibility(View.GONE);
		((TextView) AppLog.findView(rootView, R.id.txt_message)).setText("Selected Apps will appear in Child mode");
		// Unlike KidFriendlyAppsFragment, this always shows the content and hides the error text,
		// whatever the list holds.
		rootView.findViewById(R.id.txt_error_message).setVisibility(View.GONE);
		rootView.findViewById(R.id.content).setVisibility(View.VISIBLE);

		return rootView;

	}
}
