package com.ixvozo.family.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.data.VideoItem;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.family.utils.BaseActivity;
import com.ixvozo.safevideos.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseVideos extends BaseActivity
{
	private ListView videosList = null;
	/**
	 * selectedVideos holds playlist ids, while videoItems holds VideoItem objects. allSelected compares
	 * only their sizes.
	 */
	ArrayList videoItems = new ArrayList();
	ArrayList selectedVideos = new ArrayList();
		
    CheckBox selectAllBox;

	ChooseVideosAdapter videosAdapter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.choose_videos_list );

		// Change the top title text
		final TextView title = (TextView) findViewById(R.id.titleMessage);
		title.setText( this.getString(R.string.title_choose_videos) );
		
		videosList = (ListView) findViewById(R.id.videos_list);
		videosList.setCacheColorHint(Color.TRANSPARENT);
		videosList.setItemsCanFocus(false);

		// Load up our videos
		this.videoItems.addAll(AppRecommendations.getStoredRecommendations(this));

		videosAdapter = new ChooseVideosAdapter(this, this);
		videosAdapter.notifyDataSetChanged();		

		// Go ahead and search for all of our saved videos
		loadSelectedVideos();

		videosList.setAdapter(videosAdapter);

		selectAllBox = (CheckBox) findViewById(R.id.checkbox_all);		
		// Because only counts are compared, a stored "" (one empty entry) with exactly one video
		// starts the box checked.
		selectAllBox.setChecked(allSelected());
		selectAllBox.setOnClickListener(new ChooseVideosAllListener(this));

		final Button homeButton = (Button) findViewById(R.id.home);
		homeButton.setBackgroundResource(R.drawable.ab_appland_choosevideos);
		homeButton.setOnClickListener(new ChooseVideosCloseListener(this));
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{		
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		app.markResumed();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		Analytics.trackScreen(this, "ChooseChannels");
	}	

	/** Updates the list of selected videos and commits it to shared preferences. **/
	void updateVideoList (String playlistId, String action)
	{
		final String key = "videoList";
		final String storedData = prefs.getString(key, "");

		List<String> storedVideoList = new ArrayList();
		// With nothing stored the list starts empty, so the first add writes "name".
		if (storedData.length() > 0)
			storedVideoList.addAll(Arrays.asList(storedData.split(",")));

		if (action.equals("add"))
		{
			if (storedVideoList.contains(playlistId) == false)
			{
				storedVideoList.add(playlistId);
			}
		}
		else if (action.equals("remove"))
		{
			if (storedVideoList.contains(playlistId))
			{
				storedVideoList.remove(playlistId);
			}
		}

		// Store the updated list to disk
		String newData = "";

		for (int i = 0; i < storedVideoList.size(); ++i)
		{
			if (i == 0)
			{
				newData = storedVideoList.get(i);
			}
			else
			{
				newData += "," + storedVideoList.get(i);
			}
		}

		final SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString(key, newData);
		editor.commit();
	}
	



	private void loadSelectedVideos()
	{
				
		String selectedVideosString = prefs.getString("videoList", null);
		
		// This is null when never saved and "" after clearSelectedVideos; neither adds an entry.
		if (selectedVideosString != null && selectedVideosString.length() > 0)
		{
			final String[] cachedVideos = selectedVideosString.split(",");
			selectedVideos.addAll(Arrays.asList(cachedVideos));
		}
	}
	
	/** Selects all videos and stores their playlist ids **/
	final void saveAllVideos()
	{
		String videoList = "";
		selectedVideos.clear();
		
		for (int i = 0; i < videoItems.size(); ++i)
		{
			
			// Add the playlist id to our records
			selectedVideos.add(((VideoItem) videoItems.get(i)).playlistId);
			
			if ( i == 0 )
			{
				videoList = ((VideoItem) videoItems.get(i)).playlistId;
			}
			else
			{
				// Playlist ids are joined with commas; for example, A and B give "A,B". With no items,
				// "" is stored.
				videoList += "," + ((VideoItem) videoItems.get(i)).playlistId;
			}
			
		}		
		
		final SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("videoList", videoList);
		editor.commit();
		
	}
	
	final void clearSelectedVideos()
	{
		selectedVideos.clear();
		
		final SharedPreferences.Editor editor = this.prefs.edit();
		// The key is kept with an empty value rather than removed.
		editor.putString("videoList", "");
		editor.commit();
	}
	
	final boolean allSelected()
	{
		// With no videos and nothing selected, this returns true.
		return (selectedVideos.size() == videoItems.size() ? true : false);
	}
			
	protected void checkVisibleRows()
	{
		// getChildCount counts only the rows currently laid out, not every adapter item.
		for ( int i = 0 ; i < videosList.getChildCount() ; ++i )
		{
			View row = videosList.getChildAt(i);
			CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox_meat);

			checkBox.setChecked(true);
		}
	}
	
	protected void uncheckVisibleRows()
	{
		for ( int i = 0 ; i < videosList.getChildCount() ; ++i )
		{
			View row = videosList.getChildAt(i);
			CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox_meat);

			checkBox.setChecked(false);
		}
	}
	
}
