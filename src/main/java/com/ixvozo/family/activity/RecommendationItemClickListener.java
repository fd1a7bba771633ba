/*
 * Handles a tap on a recommended app. It marks that recommendation as dismissed, then opens the
 * app store's details page for its package so the app can be installed.
 */
package com.ixvozo.family.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.utils.AppRecommendations;

// Starts a google play activity to download the app
class RecommendationItemClickListener implements View.OnClickListener {
    
    final ChooseApps apps;
    final RecommendationItem item;
    
    RecommendationItemClickListener(ChooseApps apps, RecommendationItem item) {
        this.apps = apps;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        // A null item makes the tap do nothing: no dismissal and no store page.
        if (item != null) {
            AppRecommendations.dismissRecommendation(v.getContext(), item, "AppRecClicked");
            // The package name becomes the id parameter of a market details URI, and ACTION_VIEW
            // hands that URI to whichever app handles the scheme.
            String uriPackage = "market://details?id=" + item.packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPackage));
            apps.startActivity(intent);
        }
        
    }
};
