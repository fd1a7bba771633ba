/*
 * Handles a tap on a recommendation the same way as the click listener: it dismisses the item with
 * the same "AppRecClicked" reason, then opens the store details page for its package.
 */
package com.ixvozo.family.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.utils.AppRecommendations;

// The recommendation item onClick listener
class RecommendationItemOpenListener implements View.OnClickListener {
    
    final ChooseApps apps;
    final RecommendationItem item;
    
    RecommendationItemOpenListener(ChooseApps apps, RecommendationItem item) {
        this.apps = apps;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        // With a null item the tap is ignored entirely.
        if (item != null) {
            AppRecommendations.dismissRecommendation(v.getContext(), item, "AppRecClicked");
            // The package name is appended as the id of a market details URI, which ACTION_VIEW
            // passes to the app registered for that scheme.
            String uriPackage = "market://details?id=" + item.packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPackage));
            apps.startActivity(intent);
        }
        
    }
};
