/*
 * Shows the parental settings screen. Its choose-apps button displays a badge for the pending
 * recommendation count and how many apps are chosen, both read from the activity's preferences.
 * Clicking the button replaces the content with ChooseAppsFragment. The static fields are one set
 * shared by every instance and by the chooser classes in this package: ChooseAppsFragment fills
 * activity and layoutInflater, setupActionBar fills actionBar and actionBarView, and the two list
 * fragments store their adapters.
 */
package com.ixvozo.family.settings;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvozo.base.BaseFragment;
import com.ixvozo.family.R;
import com.ixvozo.family.recommendations.ChooseAppsAdapter;
import com.ixvozo.family.recommendations.RecommendedAppsAdapter;
import com.ixvozo.family.ui.AppLandingButton;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.shared.AppLog;

public class ParentalSettingsFragment extends BaseFragment {
	/**
	 * Set by refreshButton and read by ChooseAppsClickListener when the button is tapped.
	 */
	SharedPreferences prefs;
	private AppLandingButton chooseAppsButton;
	private View rootView;
	static ActionBar actionBar;
	static ViewPager viewPager;
	static LayoutInflater layoutInflater;
	static View actionBarView;
	static RecommendedAppsAdapter kidFriendlyAdapter;
	static ChooseAppsAdapter selectedAppsAdapter;
	static BaseActivity activity;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void setupActionBar() {
		actionBar = activity.getActionBar();
		actionBar.show();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		( (View)activity.findViewById(android.R.id.home).getParent()).setVisibility(View.GONE);

		actionBarView = layoutInflater.inflate(R.layout.actionbar_choose_apps,
				null);

		actionBar.setCustomView(actionBarView);
	}

	/**
	 * Each tab carries its name both in the inflated custom view and as plain text, and gets an
	 * AppTabListener for its position.
	 */
	static ActionBar.Tab createTab(String name, int pos) {
		ActionBar.Tab tab = actionBar.newTab();
		View view = layoutInflater.inflate(R.layout.tab_app_center, null);
		TextView title = (TextView) AppLog.findView(view, R.id.title);
		title.setText(name);
		tab.setCustomView(view);
		tab.setTabListener(createTabListener(pos));
		tab.setText(name);
		return tab;
	}

	private static ActionBar.TabListener createTabListener(int tabIndex) {
		return new AppTabListener(tabIndex);

	}

	public void refreshButton() {
		BaseActivity activity = (BaseActivity) getActivity();

		prefs = activity.getPrefs();
		chooseAppsButton = (AppLandingButton) rootView
				.findViewById(R.id.btnChooseApps);

		updateBadge(prefs.getInt("new_recommendation_number", 0));
		chooseAppsButton.setUpperText(getResources().getString(
				R.string.upper_family_apps));

		String appList = prefs.getString("appList", null);

		int numOfApps = 0;

		if (appList != null) {
			String[] splits = appList.split(",");

			int count = 0;
			// Only entries longer than one character count; for "a.b,,c.d" the split gives three
			// parts, the empty one is skipped and numOfApps is 2.
			for (int i = 0; i < splits.length; i++) {
				if (splits[i].length() > 1)
					count++;

			}
			numOfApps = count;

		}

		String textStr = numOfApps == 0 ? getResources().getString(
				R.string.no_apps_chosen) : getResources().getQuantityString(
				R.plurals.apps_chosen, numOfApps, numOfApps);

		chooseAppsButton.setLowerText(textStr);

		chooseAppsButton.setOnClickListener(new ChooseAppsClickListener(this, activity));
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be assigned before refreshButton, which looks the button up in it.
		rootView = inflater.inflate(R.layout.activity_settings, container,
				false);

		refreshButton();

		return rootView;

	}

	public void updateBadge(int amount) {
		// Counts 1 to 3 pick a badge drawable; any other value, including 0 or 4 and above, gets
		// the plain button.
		switch (amount) {
		default:
			chooseAppsButton
					.setBackgroundResource(R.drawable.btn_appland_chooseapps);
			break;
		case 1:
			chooseAppsButton
					.setBackgroundResource(R.drawable.btn_appland_chooseapps_badge1);
			break;
		case 2:
			chooseAppsButton
					.setBackgroundResource(R.drawable.btn_appland_chooseapps_badge2);
			break;
		case 3:
			chooseAppsButton
					.setBackgroundResource(R.drawable.btn_appland_chooseapps_badge3);
			break;
		}
	}
}
