/*
 * Handles a tap on a video row's title exactly as a thumbnail tap is handled. The checkbox flips,
 * and the playlist id is added to or removed from the stored list and selectedVideos to match. The
 * change is logged, and the select-all box is recomputed.
 */
package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.family.data.VideoItem;
import com.ixvozo.safevideos.analytics.Analytics;

final class VideoTitleClickListener implements View.OnClickListener
{
	final ChooseVideosAdapter adapter;//link to parent class
	final VideoItem	item;
	final ChannelViewHolder  holder;

	VideoTitleClickListener (ChooseVideosAdapter adapter,ChannelViewHolder holder,VideoItem item)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}//new

	public void onClick (View view)
	{
		holder.checkBox.toggle();
		//Save in list
		if(holder.checkBox.isChecked()) {
			adapter.videos.updateVideoList(item.playlistId,"add");
			Analytics.trackEvent(adapter.videos, "ChooseChannels", "ChannelSelected", item.playlistId, null);
			// This guard keeps duplicate ids out of selectedVideos, since remove drops only one
			// occurrence.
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
		// Recomputed after every tap so the select-all box follows whatever allSelected() reports
		// once this change is applied.
		adapter.videos.selectAllBox.setChecked(adapter.videos.allSelected());
	}
}
