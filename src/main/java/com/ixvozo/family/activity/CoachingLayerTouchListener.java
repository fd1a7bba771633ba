package com.ixvozo.family.activity;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

// The touch listener for the coaching layer. As soon as touched, it dismisses the coaching layer.
class CoachingLayerTouchListener implements View.OnTouchListener {

    final CoachingLayerTask parent;
    final View view;
    final ViewGroup container;
    CoachingLayerTouchListener(CoachingLayerTask parent, View view, ViewGroup container) {
        this.parent = parent;
        this.view = view;
        this.container = container;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch is consumed only while the layer is shown; otherwise false lets it pass to other
        // handlers.
        if (view.isShown()) {
            view.setVisibility(View.GONE);
            container.removeView(view);
            SharedPreferences.Editor editor = parent.settingsActivity.prefs.edit();
            // Stores false under PREF_SHOW_PARENTAL once the layer is dismissed.
            editor.putBoolean(SettingsActivity.PREF_SHOW_PARENTAL, false);
            editor.commit();
            return true;
        }
        return false;
    }
};
