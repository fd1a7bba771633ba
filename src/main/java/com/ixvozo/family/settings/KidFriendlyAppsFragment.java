/*
 * Shows FamilyApplication's installed-app list, which AppListTask fills from the fetched config.
 * The list is shown through a RecommendedAppsAdapter kept in
 * ParentalSettingsFragment.kidFriendlyAdapter.
 */
package com.ixvozo.family.settings;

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

public class KidFriendlyAppsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_choose_apps,
				container, false);

		BaseActivity activity = (BaseActivity) getActivity();
		ListView listViewApps = (ListView) AppLog.findView(rootView, R.id.apps_list);

		ParentalSettingsFragment.kidFriendlyAdapter = new RecommendedAppsAdapter(activity);
		listViewApps.setAdapter(ParentalSettingsFragment.kidFriendlyAdapter);

		ParentalSettingsFragment.kidFriendlyAdapter.setItems(FamilyApplication.getInstalledApps());

		// Only a non-empty list shows the content and hides the error text; with an empty list,
		// both keep the visibility they were inflated with.
		if (FamilyApplication.getInstalledApps().size() > 0) {
			rootView.findViewById(R.id.content).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.txt_error_message).setVisibility(
					View.GONE);

		}
		return rootView;

	}
}
