/*
 * Fills the choose-apps layout with the installed apps. onCreateView creates a
 * RecommendedAppsAdapter for the hosting activity, publishes it in
 * ChooseAppsActivity.kidFriendlyAdapter, attaches it to the list and loads it from
 * FamilyApplication.getInstalledApps(). The content is shown and the error message hidden only
 * when that list has entries.
 */
package com.ixvozo.family.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.recommendations.RecommendedAppsAdapter;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.shared.AppLog;

public class ChooseAppsListFragment extends Fragment {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_choose_apps, container,
				false);

		// getActivity() is cast to BaseActivity, so hosting this fragment in any other activity
		// type throws ClassCastException.
		BaseActivity activity = (BaseActivity) getActivity();

		ListView listView = (ListView) AppLog.findView(rootView,
				R.id.apps_list);

		// A new adapter replaces the static field on every view creation, so other readers of
		// ChooseAppsActivity.kidFriendlyAdapter see this instance.
		ChooseAppsActivity.kidFriendlyAdapter = new RecommendedAppsAdapter(activity);
		listView.setAdapter(ChooseAppsActivity.kidFriendlyAdapter);
		ChooseAppsActivity.kidFriendlyAdapter.setItems(FamilyApplication.getInstalledApps());

		// With an empty list, the content and error views keep the visibility they were inflated
		// with.
		if (FamilyApplication.getInstalledApps().size()>0) {
			rootView.findViewById(R.id.content).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.txt_error_message).setVisibility(

				View.GONE);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

}
