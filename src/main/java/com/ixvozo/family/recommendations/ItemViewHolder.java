/*
 * Caches the views of one recommended-app row. getView sets inHomeApps before binding, and
 * bindView uses it to choose between the price and installed labels.
 */
package com.ixvozo.family.recommendations;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ItemViewHolder {

	ImageView icon;
	TextView title;
	TextView description;
	TextView priceText;
	TextView installedText;
	RatingBar ratingBar;
	ViewGroup content;
	boolean inHomeApps;
	
}
