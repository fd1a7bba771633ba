package com.ixvozo.family;

import android.view.Gravity;

import com.ixvozo.family.overlays.OverlayService;
import com.ixvozo.family.overlays.OverlayView;

/**
 * The set-up instructions shown at the bottom of the screen over the home chooser.
 */
public class BottomOverlay extends OverlayView {

    public BottomOverlay(OverlayService service, int layoutResId) {
        super(service, layoutResId, 2, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
