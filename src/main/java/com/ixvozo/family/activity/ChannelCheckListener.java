package com.ixvozo.family.activity;

import android.view.View;

import com.ixvozo.family.data.VideoItem;
import com.ixvozo.safevideos.analytics.Analytics;

/**
 * Keeps the adapter's video list, selectedVideos and the Select all box in step with one channel's
 * checkbox. Channels are keyed by title, so equal titles share one entry.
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
			parent.videos.updateVideoList(video.title, "add");
			
			Analytics.trackEvent(parent.videos, "ChooseChannels", "ChannelSelected", video.title, null);
			
			// Without this check, selecting the same channel again would add its title a second
			// time.
			if (!parent.videos.selectedVideos.contains(video.title))
				parent.videos.selectedVideos.add(video.title);
			
		} else {
			parent.videos.updateVideoList(video.title, "remove");
			// If the title is absent, remove leaves the collection unchanged.
			parent.videos.selectedVideos.remove(video.title);
			
			Analytics.trackEvent(parent.videos, "ChooseChannels", "ChannelUnSelected", video.title, null);
		}

		// set the "Select all" checkbox if every item is selected
		parent.videos.selectAllBox.setChecked(parent.videos.allSelected());
		
	}

}
