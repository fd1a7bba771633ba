/*
 * Caches one list row's child views so the adapter can reuse a recycled row without looking each
 * view up again; getView fills these fields once and stores the holder as the row's tag.
 */
package com.ixvozo.family.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppViewHolder {
    ImageView icon;
    TextView name;
    TextView desc;
    LinearLayout layout;
    CheckBox checkBox;
    final AppListAdapter adapter;
    AppViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }

}
