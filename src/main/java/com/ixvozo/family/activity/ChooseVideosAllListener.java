/*
 * Applies the select-all checkbox after it is clicked. If the box is now checked, it calls
 * saveAllVideos and checks the visible rows. Otherwise it clears the selection and unchecks the
 * visible rows. Each outcome is logged.
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.safevideos.analytics.Analytics;

final class ChooseVideosAllListener implements View.OnClickListener
{
	final ChooseVideos	videos;//link to parent class
	ChooseVideosAllListener (ChooseVideos videos)
	{
		this.videos = videos;
	}//new

	public void onClick (View view)
	{
		if(videos.selectAllBox.isChecked())//all are checked
		{
			videos.saveAllVideos();
			videos.checkVisibleRows();
			Analytics.trackEvent(videos, "ChooseChannels", "AllChannelsSelected", null, null);
		}//if
		else
		{
			videos.clearSelectedVideos();
			videos.uncheckVisibleRows();
			Analytics.trackEvent(videos, "ChooseChannels", "AllChannelsUnSelected", null, null);
		}//else
	}//onClick
}
