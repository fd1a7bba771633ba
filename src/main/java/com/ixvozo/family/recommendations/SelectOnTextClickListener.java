/*
 * Does the same as the icon handler, but for the row's text container. The tap toggles the
 * checkbox, and the new state then decides between adding and removing the package.
 */
package com.ixvozo.family.recommendations;

import android.view.View;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.safevideos.analytics.Analytics;

class SelectOnTextClickListener implements android.view.View.OnClickListener {

	final ChooseAppsAdapter adapter;
	final ChooseAppsViewHolder holder;
	final RecommendationItem item;

	SelectOnTextClickListener(ChooseAppsAdapter adapter,
			ChooseAppsViewHolder holder, RecommendationItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View view) {
		// The toggle must come before reading isChecked, because a tap on the container does not
		// change the checkbox state by itself.
		holder.checkBox.toggle();
        if (holder.checkBox.isChecked())
        {
        	adapter.updateSelection(item.packageName, "add");   
        	Analytics.trackEvent(adapter.context, "ChooseApps", "AppSelected", item.packageName, null);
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
