/*
 * Binds the videoItems of ChooseVideos to checkbox rows, with a count of zero while that list is
 * null. getView reuses rows through a ChannelViewHolder tag. bindVideoItem decodes the item's
 * thumbnail bytes into the icon and sets the checkbox from the activity's selectedVideos. It also
 * gives the title, image and checkbox fresh click listeners tied to this row's item, so a recycled
 * row acts on its current item.
 */
package com.ixvozo.family.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.data.VideoItem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ChooseVideosAdapter extends BaseAdapter {

	final ChooseVideos	videos;//link to parent class
	private LayoutInflater inflater;
	private FamilyApplication application;

	public ChooseVideosAdapter(ChooseVideos videos,Context context) {
		this.videos = videos;
		inflater = LayoutInflater.from(context);
		application = (FamilyApplication)(videos.getApplication());
	}

	public int getCount() {
		return videos.videoItems != null ? videos.videoItems.size() : 0;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		ChannelViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.choose_videos_list_item, null);
			holder = new ChannelViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.image);
			holder.title = (TextView) view.findViewById(R.id.name);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_meat);
			holder.container = (LinearLayout) view.findViewById(R.id.appText);
			view.setTag(holder);
		} else {
			holder = (ChannelViewHolder) view.getTag();
		}
		bindVideoItem(position, holder);
		return view;
	}

	private void bindVideoItem(int position,
								ChannelViewHolder holder) {
		VideoItem videoItem = (VideoItem) videos.videoItems.get(position);
		holder.title.setText(videoItem.playlistName);

		// The thumbnail bytes are decoded again on every bind, on the calling thread. If
		// decodeStream cannot read them it returns null, which leaves the icon empty.
		InputStream inputStream = new ByteArrayInputStream(videoItem.thumbnail);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		holder.icon.setImageBitmap(bitmap);
		// A recycled row may still be checked, so the box is first cleared and then toggled on
		// only if the id is selected. The net result is checked exactly when selectedVideos
		// contains the playlist id.
		if(holder.checkBox.isChecked()) {
			holder.checkBox.toggle();
		}
		// Selection is keyed by playlist id, while the row displays the playlist name.
		if(videos.selectedVideos.contains(videoItem.playlistId)) {
			holder.checkBox.toggle();
		}

		//Title
		holder.title.setOnClickListener(new VideoTitleClickListener(this,holder,videoItem));
		//Image
		holder.icon.setOnClickListener(new VideoImageClickListener(this,holder,videoItem));
		//CheckBox
		holder.checkBox.setOnClickListener(new ChannelCheckListener(this,holder,videoItem));
	}
}
