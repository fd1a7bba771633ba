/*
 * Makes a tap on the app icon act like a tap on the checkbox. It toggles the box itself first,
 * then applies the same add or remove to the stored list and selectedPackages and logs the
 * matching event.
 */
package com.ixvozo.family.recommendations;

import android.view.View;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.safevideos.analytics.Analytics;

class SelectOnImageClickListener implements android.view.View.OnClickListener {

	final ChooseAppsAdapter adapter;
	final ChooseAppsViewHolder holder;
	final RecommendationItem item;

	SelectOnImageClickListener(ChooseAppsAdapter adapter,
			ChooseAppsViewHolder holder, RecommendationItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View view) {
		holder.checkBox.toggle();
        if (holder.checkBox.isChecked())
        {
        	adapter.updateSelection(item.packageName, "add");   
        	Analytics.trackEvent(adapter.context, "ChooseApps", "AppSelected", item.packageName, null);
        	// The contains check avoids adding a second copy when the package is already in
        	// selectedPackages, for example after loadSelection read it from preferences.
        	if (!adapter.selectedPackages.contains(item.packageName))
        	adapter.selectedPackages.add(item.packageName);
        }
        else
        {
        	adapter.updateSelection(item.packageName, "remove");
        	adapter.selectedPackages.remove(item.packageName);
        	Analytics.trackEvent(adapter.context, "ChooseApps", "AppUnSelected", item.packageName, null);
        }
	}
}
