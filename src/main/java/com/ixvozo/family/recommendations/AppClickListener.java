/*
 * Click handler for one recommended-app row. It opens the item through the adapter and then logs
 * the click by row position, so the app is opened before the analytics event is sent.
 */
package com.ixvozo.family.recommendations;

import android.view.View;

import com.ixvozo.family.data.AppItem;

class AppClickListener implements android.view.View.OnClickListener {

	final RecommendedAppsAdapter adapter;
	final ItemViewHolder holder;
	final AppItem item;
	final int position;

	AppClickListener(RecommendedAppsAdapter adapter,
			ItemViewHolder holder, AppItem item, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
		this.position = position;
	}

	public void onClick(View view) {
		adapter.openApp(holder, item);				
		adapter.logAppClick(position);
	}
}
