/*
 * Shows the shared selected-apps list in the choose-apps layout. onCreateView inflates the layout
 * and posts a ChooseAppsFragmentRunnable. onResume binds the list to
 * ChooseAppsActivity.selectedAppsAdapter, hides the store button and the error text, sets a fixed
 * message and shows the content.
 */
package com.ixvozo.family.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.shared.AppLog;

/**
 * The content view and message are set up in onResume(), not in onCreateView, so onResume() must run after
 * rootView is assigned.
 */
public class ChooseAppsFragment extends Fragment {


	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_choose_apps, container,
				false);
		new Handler().post(new ChooseAppsFragmentRunnable(this));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		ListView listView = (ListView) AppLog.findView(rootView,
				R.id.apps_list);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setItemsCanFocus(false);
		// The adapter is a static field of ChooseAppsActivity, so the list shows whatever instance
		// was last assigned there. Rebinding on every resume picks up a replaced instance.
		listView.setAdapter(ChooseAppsActivity.selectedAppsAdapter);
		rootView.findViewById(R.id.btn_google_play).setVisibility(View.GONE);
		((TextView) AppLog.findView(rootView, R.id.txt_message))
		.setText("Selected Apps will appear in Child mode");
		rootView.findViewById(R.id.txt_error_message).setVisibility(View.GONE);
		rootView.findViewById(R.id.content).setVisibility(View.VISIBLE);

	}
}
