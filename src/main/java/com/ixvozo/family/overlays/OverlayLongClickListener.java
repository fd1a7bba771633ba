/*
 * Forwards each long click to its OverlayView's onLongPress; returning false there leaves the long
 * click unconsumed.
 */
package com.ixvozo.family.overlays;

import android.view.View;

class OverlayLongClickListener implements View.OnLongClickListener {
	
	final OverlayView overlay;
	
	OverlayLongClickListener(OverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public boolean onLongClick(View v) {
		return overlay.onLongPress();
	}
}
