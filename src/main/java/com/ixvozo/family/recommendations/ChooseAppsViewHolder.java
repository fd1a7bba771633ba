/*
 * Caches the views of one choose-apps row. position records which item the row was last bound to,
 * so IconLoadTask can drop icons meant for a row that has since moved.
 */
package com.ixvozo.family.recommendations;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/* package */class ChooseAppsViewHolder {
	CheckBox checkBox;
	ImageView icon;
	TextView name;
	TextView description;
	int position;
	LinearLayout container;
}
