/*
 * Toggles a video row's checkbox when its thumbnail is tapped and mirrors the new state into
 * ChooseVideos. When checked, the playlist id is added through updateVideoList and to
 * selectedVideos; when unchecked, it is removed from both. Each change is logged, and the
 * select-all box is then set from allSelected().
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.family.data.VideoItem;
import com.ixvozo.safevideos.analytics.Analytics;

final class VideoImageClickListener implements View.OnClickListener
{
	final ChooseVideosAdapter	adapter;//link to parent class
	final VideoItem	item;
	final ChannelViewHolder holder;
	VideoImageClickListener (ChooseVideosAdapter adapter,ChannelViewHolder holder,VideoItem item)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}//new

	public void onClick (View view)
	{
		// The toggle comes first, so the branch below reads the state after the tap.
		holder.checkBox.toggle();
		//Save in list
		if(holder.checkBox.isChecked()) {
			adapter.videos.updateVideoList(item.playlistId,"add");
			Analytics.trackEvent(adapter.videos, "ChooseChannels", "ChannelSelected", item.playlistId, null);
			// A playlist already present is not added again.
			if(!adapter.videos.selectedVideos.contains(item.playlistId)) {
				adapter.videos.selectedVideos.add(item.playlistId);
			}
		}//if
		else
		{
			adapter.videos.updateVideoList(item.playlistId,"remove");
			adapter.videos.selectedVideos.remove(item.playlistId);
			Analytics.trackEvent(adapter.videos, "ChooseChannels", "ChannelUnSelected", item.playlistId, null);
		}
		adapter.videos.selectAllBox.setChecked(adapter.videos.allSelected());
	}
}
