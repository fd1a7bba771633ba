package com.ixvozo.family.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Holder of the views for each security option
 */
class ChooseSecurityViewHolder {

	/**
	 * Back-reference to the adapter. ChooseSecurityAdapter.getView fills the view fields below.
	 */
	final ChooseSecurityAdapter	adapter;//link to parent class
	ChooseSecurityViewHolder (ChooseSecurityAdapter adapter)
	{
		this.adapter = adapter;
	}//new

	ImageView imageView;
	TextView titleView;
	TextView descView;
	LinearLayout layout;
	RadioButton radioButton;
}
