/*
 * Forwards each click to the OverlayView it was created for by calling its onTap hook.
 */
package com.ixvozo.family.overlays;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {

	final OverlayView overlay;

	OverlayClickListener(OverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		this.overlay.onTap();
	}
}
