package com.ixvozo.family.activity;

import android.view.View;

// Listener for the little [ < Back ] button at the top left corner of the "Swipe to Unlock" screen
class SwipeToUnlockBackListener implements View.OnClickListener {

    final SwipeToUnlockActivity activity;
    SwipeToUnlockBackListener(SwipeToUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to onBackPressed so this button behaves like the system back key.
        activity.onBackPressed();
    }
};
