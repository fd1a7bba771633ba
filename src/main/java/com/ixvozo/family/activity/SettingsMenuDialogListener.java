/*
 * Acts on the item picked from the settings menu dialog, matched by index 0 to 5: help, FAQ,
 * terms, share, about and exit. Each branch logs an analytics event first. It then starts an
 * in-app screen, opens a web page, offers a share chooser, or ends the settings screen with an OK
 * result.
 */
package com.ixvozo.family.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.AppRecommendations;
import com.ixvozo.safevideos.analytics.Analytics;

// The Settings Menu items' own Click Listener
class SettingsMenuDialogListener implements DialogInterface.OnClickListener {
    
    final SettingsActivity activity;
    /**
     * The field starts as an empty Intent and is replaced only by the help and about branches; the
     * other branches build their own local intents.
     */
    Intent intent; 
    
    SettingsMenuDialogListener(SettingsActivity activity) {
        this.activity = activity;
        this.intent = new Intent();
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The case numbers must follow the order of items in the menu dialog's list; an index
        // outside 0 to 5 matches no case and does nothing.
        switch (which) {
            case 0: // Help
                Analytics.trackEvent(activity, "ParentalMenu", "Help", null, null);
                intent = new Intent(activity.getApplicationContext(),HelpActivity.class);
                activity.startActivity(intent);
                break;
            case 1: // FAQ
                Analytics.trackEvent(activity, "ParentalMenu", "FAQ", null, null);
                Intent faqIntent = new Intent(Intent.ACTION_VIEW);
                // The FAQ and terms pages open through ACTION_VIEW, so a browser or another app
                // registered for the URI displays them.
                faqIntent.setData(Uri.parse("http://www.vendor.example/family-center-faq"));
                activity.startActivity(faqIntent);
                break;
            case 2: // Terms of Service
                Analytics.trackEvent(activity, "ParentalMenu", "ToS", null, null);
                Intent termsIntent = new Intent(Intent.ACTION_VIEW);
                termsIntent.setData(Uri.parse("http://www.vendor-mobile.example/static/terms-mobile"));
                activity.startActivity(termsIntent);
                break;
            case 3: // Share
                Analytics.trackEvent(activity, "ParentalMenu", "Share", null, null);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The type is text/html and the body goes through Html.fromHtml, so markup in
                // share_body arrives as styled text rather than literal tags.
                sendIntent.setType("text/html");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.share_subject));
                sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(activity.getString(R.string.share_body)));
                // createChooser makes the system show the app picker on every share, even when the
                // user has set a default app.
                activity.startActivity(Intent.createChooser(sendIntent,
                        activity.getResources().getString(R.string.share_create_chooser_title)));
                break;
            case 4: // About
                Analytics.trackEvent(activity, "ParentalMenu", "About", null, null);
                intent = new Intent(activity.getApplicationContext(),AboutActivity.class);
                activity.startActivity(intent);
                break;
            case 5: // Exit
                Analytics.trackEvent(activity, "ParentalMenu", "Exit", null, null);
                Intent finishIntent = new Intent();
                // The OK result is set before finish, because Android delivers a result to the
                // caller only if it is set before the activity finishes; the recommendation
                // schedule is also refreshed before the screen closes.
                activity.setResult(Activity.RESULT_OK, finishIntent);
                AppRecommendations.updateRecommendationSchedule(activity.getApplicationContext());
                activity.finish();
                break;
        }
    }
};
