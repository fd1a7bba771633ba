/*
 * Holds the views of one channel row and its owning adapter; the constructor sets only the
 * adapter, so the view fields stay null until assigned.
 */
package com.ixvozo.family.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChannelViewHolder {
	final ChooseVideosAdapter parent;
	TextView title;
	ImageView icon;	
	LinearLayout container;
	CheckBox checkBox;
	
	ChannelViewHolder(ChooseVideosAdapter parent) {
		this.parent = parent;
	}
}
