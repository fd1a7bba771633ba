package com.ixvozo.family;

import android.view.Gravity;

import com.ixvozo.family.overlays.OverlayService;
import com.ixvozo.family.overlays.OverlayView;

/**
 * The set-up instructions shown at the top of the screen over the home chooser.
 */
public class TopOverlay extends OverlayView {

    public TopOverlay(OverlayService service, int layoutResId) {
        super(service, layoutResId, 1, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
