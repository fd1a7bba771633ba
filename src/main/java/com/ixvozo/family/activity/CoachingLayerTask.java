package com.ixvozo.family.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvozo.shared.AppLog;
import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;

// The coaching layer task (shows the parental coaching layer on top of the container)
class CoachingLayerTask implements Runnable {

    final SettingsActivity settingsActivity;
    final Activity activity;
    CoachingLayerTask(SettingsActivity settingsActivity, Activity activity) {
        this.settingsActivity = settingsActivity;
        this.activity = activity;
    }
    @Override
    public void run() {
        // Inflated with a null root, so layout parameters on the layout's root element are not
        // applied.
        View layer = FamilyApplication.getLayoutInflater().inflate(R.layout.coaching_layer_parental, null);
        layer.setVisibility(View.VISIBLE);
        // The view found under R.id.container must be a ViewGroup or this cast throws.
        ViewGroup container = (ViewGroup) AppLog.findView(activity, R.id.container);
        container.addView(layer);
        // Setting the touch listener, for dismissal of the coaching layer
        layer.setOnTouchListener(new CoachingLayerTouchListener(this, layer, container));
    }

};
