/*
 * Abstract base for a view placed straight into a window by WindowManager, using an OverlayService
 * as its context. The constructor attaches click and long-click forwarders and calls initView,
 * which inflates the layout into the view, adds it to the window and applies updateVisibility, so
 * subclass hooks such as onInflated, configureWindow and shouldBeVisible run before the subclass's
 * own field initializers. Each setVisibility call also shows or hides the service's notification,
 * and touch events are split into down, move and up hooks.
 */
package com.ixvozo.family.overlays;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public abstract class OverlayView extends RelativeLayout {

	private int layoutResId;
	private int notificationId = 0;
	private int gravity = 0;
	protected WindowManager.LayoutParams layoutParams;

	public OverlayView(OverlayService overlayService, int layoutResId, int notificationId, int x, int gravity) {
		super(overlayService);
		this.layoutResId = layoutResId;
		this.notificationId = notificationId;
		this.gravity = gravity;
		
		this.setLongClickable(true);
		this.setOnLongClickListener(new OverlayLongClickListener(this));
		this.setOnClickListener(new OverlayClickListener(this));
		
		initView();
	}

	private void initLayoutParams() {
		// FLAG_NOT_FOCUSABLE keeps key input with the app below and FLAG_NOT_TOUCH_MODAL passes
		// touches outside the view to windows behind it; TYPE_PHONE needs the draw-over-other-apps
		// permission.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
		layoutParams.gravity = getLayoutGravity();
		// Runs after the defaults are set and before addView, so a subclass can change any of
		// them.
		configureWindow();
	}

	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutResId, this);
		onInflated();
	}

	protected boolean canSetVisibility(int visibility) {
		return true;
	}

	protected void configureWindow() {
	}

	protected void onInflated() {
	}

	protected void onTouchDown(MotionEvent e) {
	}

	protected void onTouchMove(MotionEvent e) {
	}

	protected void onTouchUp(MotionEvent e) {
	}
	
	public void onTap() {
	}

	public boolean onLongPress() {
		return false;
	}

	protected void addToWindow() {
		initLayoutParams();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(this, layoutParams);
		// Calling super skips the overridden setVisibility, so adding to the window does not touch
		// the notification; updateVisibility then applies the real state.
		super.setVisibility(View.GONE);
	}

	protected int getLeftOnScreen() {
		int coord[] = new int[2];
		getLocationOnScreen(coord);
		return coord[0];
	}

	public int getLayoutGravity() {
		// left, center_horizontal:top...
		return gravity;
	}

	public OverlayService getService() {
		// Throws ClassCastException if the context is not an OverlayService.
		return (OverlayService) getContext();
	}

	protected int getTopOnScreen() {
		int coord[] = new int[2];
		getLocationOnScreen(coord);
		return coord[1];
	}

	protected void initView() {
		inflateLayout();
		addToWindow();
		updateVisibility();
	}

	public void removeFromWindow() {
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(this);
	}

	public void updateVisibility() {
		if (!shouldBeVisible())
			setVisibility(View.GONE);
		else {
			setVisibility(View.VISIBLE);
			onVisible();
		}
	}

	protected boolean keepNotificationOnHide() {
		return true;
	}

	public boolean shouldBeVisible() {
		return true;
	}

	protected void onVisible() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			onTouchDown(e);
		} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			onTouchUp(e);
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			onTouchMove(e);
		}
		return super.onTouchEvent(e);
	}

	@Override
	public void setVisibility(int visibility) {
		// The notification is shown or hidden before the check below, so it changes even when
		// visibility stays the same or canSetVisibility refuses; with keepNotificationOnHide true,
		// hiding calls hideNotification(id, false), which stops foreground but keeps the
		// notification.
		if (visibility == View.VISIBLE)
			getService().showNotification(notificationId, !keepNotificationOnHide());
		else
			getService().hideNotification(notificationId, !keepNotificationOnHide());
		if (getVisibility() != visibility && canSetVisibility(visibility))
			super.setVisibility(visibility);
	}
}
