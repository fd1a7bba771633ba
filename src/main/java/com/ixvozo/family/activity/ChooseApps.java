/*
 * Lets the user pick which apps are on the allowed list and shows up to three recommended apps
 * above it. onCreate loads the recommendations and shows the "new" badges once. It then restores
 * the saved selection from the comma-separated "appList" preference and fills the suggestion slots
 * before attaching the adapter. While the activity is resumed, a local broadcast receiver listens
 * for app installs and removals. updateAppList adds or removes one package in the stored list.
 * prefs, appContext and app come from BaseActivity.
 */
package com.ixvozo.family.activity;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.images.ThumbnailCache;
import com.ixvozo.family.images.ThumbnailLoader;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseApps extends BaseActivity
{
	private ListView appsListView = null;
	ArrayList<RecommendationItem> recommendations = new ArrayList();
	/**
	 * Holds the package names split from the "appList" preference. loadSelectedApps clears it and
	 * fills it again.
	 */
	ArrayList selectedApps = new ArrayList();

	PackageManager packageManager;
	
	ThumbnailLoader thumbnailLoader = null;
		
	AppListReceiver installReceiver;

	AppListAdapter adapter;
	
	/**
	 * There is one field per suggestion slot. A slot with no recommendation keeps null, and that
	 * null is still passed to its button listener.
	 */
	RecommendationItem suggestionItem1 = null;
	RecommendationItem suggestionItem2 = null;
	RecommendationItem suggestionItem3 = null;
	
	/**
	 * Keeps the value read by showNewAppBadges after the stored preference has been reset to 0.
	 */
	int newRecommendationCount = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.choose_apps_list );

		// Change the top title text
		final TextView title = (TextView) findViewById(R.id.titleMessage);
		title.setText( this.getString(R.string.title_choose_apps) );
		
		// Pull up the package manager
		packageManager = appContext.getPackageManager();
		
		appsListView = (ListView) findViewById(R.id.apps_list);
		appsListView.setCacheColorHint(Color.TRANSPARENT);
		appsListView.setItemsCanFocus(false);

		adapter = new AppListAdapter(
				this, this);
		
		// Load up the recommendations
		recommendations.addAll(AppRecommendations.getRecommendations(this.getApplicationContext()));		
		adapter.notifyDataSetChanged();

		// showNewAppBadges reads the new-recommendation count and resets it to 0, so the "new" badges
		// show only once per batch.
		showNewAppBadges();
		// Go ahead and search for all of our saved apps
		loadSelectedApps();
		showSuggestions();



		// Attached only after the recommendations and the saved selection are loaded, so the first
		// layout pass sees both.
		appsListView.setAdapter(adapter);

		
		final Button homeButton = (Button) findViewById(R.id.home);
		homeButton.setBackgroundResource(R.drawable.ab_appland_chooseapps);
		homeButton.setOnClickListener(new ChooseAppsCloseListener(this));
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Pairs with the registration in onResume, so the receiver runs only while the activity is
		// in the foreground. A new receiver is created on each resume.
		android.support.v4.content.LocalBroadcastManager.getInstance( this )
				.unregisterReceiver( installReceiver );

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Receiver for when apps are installed or removed.
		installReceiver = new AppListReceiver(this);
		IntentFilter filter = new IntentFilter();
		// These action names must match the ones the local broadcasts are sent with.
		// LocalBroadcastManager delivers only within this app's process.
		filter.addAction("new_app_installed");
		filter.addAction("new_app_removed");

		android.support.v4.content.LocalBroadcastManager.getInstance( this ).registerReceiver( installReceiver, filter);

		app.markResumed();		
	
	}

	final void loadSelectedApps()
	{
		// The value is null when nothing has been saved, and the selection then stays empty. An
		// empty stored string splits into one empty entry.
		String selectedAppsString = prefs.getString("appList", null);

		selectedApps.clear();
		if (selectedAppsString != null)
		{
			final String[] cachedApps = selectedAppsString.split(",");
			selectedApps.addAll(Arrays.asList(cachedApps));
		}
	}
	
	
	final void showNewAppBadges()
	{
				
		//Check new values
		newRecommendationCount = prefs.getInt("new_recommendation_number", 0);
		ImageView new1 = (ImageView) findViewById(R.id.appNew_label1);
		ImageView new2 = (ImageView) findViewById(R.id.appNew_label2);
		ImageView new3 = (ImageView) findViewById(R.id.appNew_label3);
		
		// Writes only when the count is nonzero, which avoids a commit on every visit. After the
		// reset, reopening the screen hides all badges.
		if(newRecommendationCount != 0){
			//Reset value
			final SharedPreferences.Editor editor = this.prefs.edit();
			editor.putInt("new_recommendation_number", 0);
			editor.commit();
		}
		
		// Badges fill from the third slot backwards. A count of 1 shows badge 3, 2 shows badges 2
		// and 3, and 3 shows all three. A count of 0 or any other value hides all three.
		switch(newRecommendationCount){
		case 1:
			new1.setVisibility(View.INVISIBLE);
			new2.setVisibility(View.INVISIBLE);
			new3.setVisibility(View.VISIBLE);
			break;
		case 2:
			new1.setVisibility(View.INVISIBLE);
			new2.setVisibility(View.VISIBLE);
			new3.setVisibility(View.VISIBLE);
			break;
		case 3:
			new1.setVisibility(View.VISIBLE);
			new2.setVisibility(View.VISIBLE);
			new3.setVisibility(View.VISIBLE);
			break;			
		default:
			new1.setVisibility(View.INVISIBLE);
			new2.setVisibility(View.INVISIBLE);
			new3.setVisibility(View.INVISIBLE);
			break;
		}
	
	}
	
	


	final void showSuggestions()
	{
		final ThumbnailCache cache = new ThumbnailCache(getApplicationContext(), "thumbs");
		cache.init(getApplicationContext(), 0.25f);
		thumbnailLoader = new ThumbnailLoader(getApplicationContext(), 48, 48);
		thumbnailLoader.setPlaceholder(R.drawable.ic_kids);
		thumbnailLoader.setCache(getSupportFragmentManager(), cache);
		
		// Called with 0, 3 and the "AppRecShown" key. The list may hold fewer than three items, so
		// the loop stops at the smaller of 3 and its size.
		final List<RecommendationItem> recommendationItems = AppRecommendations.loadRecommendations(getApplicationContext(), 0, 3, "AppRecShown");
		
		LinearLayout curLayout = null;
		ImageButton curIcon = null;
		TextView curTitle = null;
		RatingBar curStars = null;
		
		// Slot i uses the i-th group of views. Slots past the list size are not touched and keep
		// the visibility set by the layout.
		for (int i = 0; i < Math.min(3, recommendationItems.size()); ++i )
		{
			
			if(i == 0){
				curLayout = (LinearLayout) findViewById(R.id.suggestion1);				
				curLayout.setVisibility(View.VISIBLE);
				curIcon = (ImageButton) findViewById(R.id.widget66);
				curTitle = (TextView) findViewById(R.id.appName1);
				curStars = (RatingBar) findViewById(R.id.banner_ratingBar1);
				suggestionItem1 = recommendationItems.get(i);
				bindSuggestionLayout(curLayout, suggestionItem1);
			}else if(i == 1){
				curLayout = (LinearLayout) findViewById(R.id.suggestion2);				
				curLayout.setVisibility(View.VISIBLE);
				curIcon = (ImageButton) findViewById(R.id.widget67);
				curTitle = (TextView) findViewById(R.id.appName2);
				curStars = (RatingBar) findViewById(R.id.banner_ratingBar2);
				suggestionItem2 = recommendationItems.get(i);
				bindSuggestionLayout(curLayout, suggestionItem2);
				
			}else if(i == 2){
				curLayout = (LinearLayout) findViewById(R.id.suggestion3);				
				curLayout.setVisibility(View.VISIBLE);
				curIcon = (ImageButton) findViewById(R.id.widget68);
				curTitle = (TextView) findViewById(R.id.appName3);
				curStars = (RatingBar) findViewById(R.id.banner_ratingBar3);
				suggestionItem3 = recommendationItems.get(i);
				bindSuggestionLayout(curLayout, suggestionItem3);
			}
		
			final String displayTitle = recommendationItems.get(i).appName;

			// Truncate the label if it's too long
			String truncated = displayTitle;
			
			
			// A title over 10 characters keeps its first 10 and gets "..." added, so "Dinosaur
			// Adventures" becomes "Dinosaur A...".
			if (displayTitle.length() > 10)
			{
				truncated = displayTitle.substring(0, 10) + "...";
			}

			thumbnailLoader.load(recommendationItems.get(i).iconUrl, curIcon);
			curTitle.setText(truncated);
			curStars.setRating((float) (recommendationItems.get(i).rating));
		}
		// These run outside the loop, so all three buttons get a listener, even in empty slots,
		// where the item is null.
		bindSuggestionButton(R.id.widget66,suggestionItem1);
		bindSuggestionButton(R.id.widget67,suggestionItem2);
		bindSuggestionButton(R.id.widget68,suggestionItem3);
	}
	
	/** Updates the list of "white listed" apps and commits it to shared preferences. **/
	void updateAppList (String packageName, String action)
	{
		// Stores the list as comma-separated package names. With "a,b" stored, adding "c" writes
		// "a,b,c", adding "a" again leaves it unchanged, and removing "a" writes "b". Removing the
		// last entry writes "".
		final String key = "appList";
		final String storedData = prefs.getString(key, "");

		List<String> storedAppList = new ArrayList();
		// With nothing stored the list starts empty, so adding "a" writes "a".
		if (storedData.length() > 0)
			storedAppList.addAll(Arrays.asList(storedData.split(",")));

		// action must be non-null, since equals is called on it. Any action other than "add" or
		// "remove" writes the list back as it was read.
		if (action.equals("add"))
		{
			if (storedAppList.contains(packageName) == false)
			{
				storedAppList.add(packageName);
			}
		}
		else if (action.equals("remove"))
		{
			if (storedAppList.contains(packageName))
			{
				storedAppList.remove(packageName);
			}
		}

		// Store the updated list to disk
		String newData = "";

		// Joins the entries without a trailing comma. The first entry is taken as is, and each
		// later one is prefixed with a comma.
		for (int i = 0; i < storedAppList.size(); ++i)
		{
			if (i == 0)
			{
				newData = storedAppList.get(i);
			}
			else
			{
				newData += "," + storedAppList.get(i);
			}
		}

		final SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString(key, newData);
		// commit writes synchronously, so a later read of "appList", such as in loadSelectedApps,
		// sees the new value.
		editor.commit();
	}
	

	@Override
	protected void onStart()
	{
		super.onStart();
		Analytics.trackScreen(this, "ChooseApps");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	
	
	private void bindSuggestionButton(final int resourceId, final RecommendationItem item)
	{
		final ImageButton appButton = (ImageButton) this.findViewById(resourceId);
		appButton.setOnClickListener(new RecommendationItemClickListener(this, item));
	}
	
	/**
	 * The row itself gets a RecommendationItemOpenListener, which is separate from the
	 * RecommendationItemClickListener on its icon button.
	 */
	private void bindSuggestionLayout(final LinearLayout layout, final RecommendationItem item)
{
layout.setOnClickListener(new RecommendationItemOpenListener(this, item));
}
}
