package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.family.data.VideoItem;
import com.ixvozo.safevideos.analytics.Analytics;

/**
 * Keeps the adapter's video list, selectedVideos and the Select all box in step with one channel's
 * checkbox. Channels are keyed by playlist id, so equal ids share one entry.
 */
class ChannelCheckListener implements View.OnClickListener {
	
	final ChooseVideosAdapter parent;
	final ChannelViewHolder holder;
	final VideoItem video;
	
	ChannelCheckListener(ChooseVideosAdapter parent, ChannelViewHolder holder, VideoItem video) {
		this.parent = parent;
		this.holder = holder;
		this.video = video;
		
	}

	@Override
	public void onClick(View v) {
		if (holder.checkBox.isChecked()) {
			parent.videos.updateVideoList(video.playlistId, "add");
			
			Analytics.trackEvent(parent.videos, "ChooseChannels", "ChannelSelected", video.playlistId, null);
			
			// Without this check, selecting the same channel again would add its id a second
			// time.
			if (!parent.videos.selectedVideos.contains(video.playlistId))
				parent.videos.selectedVideos.add(video.playlistId);
			
		} else {
			parent.videos.updateVideoList(video.playlistId, "remove");
			// If the id is absent, remove leaves the collection unchanged.
			parent.videos.selectedVideos.remove(video.playlistId);
			
			Analytics.trackEvent(parent.videos, "ChooseChannels", "ChannelUnSelected", video.playlistId, null);
		}

		// set the "Select all" checkbox if every item is selected
		parent.videos.selectAllBox.setChecked(parent.videos.allSelected());
		
	}

}
