/*
 * A ViewPager that takes over a gesture once the finger has moved more than 30 pixels sideways
 * from where it went down. It also swallows any exception thrown while it handles a touch event.
 */
package com.ixvozo.family.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager{
	
	/**
	 * This holds the X position of the last ACTION_DOWN. It is kept between calls so that later
	 * move events measure their distance from it.
	 */
	private float touchStartX;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);

	    /*
	     * If our action is a move action and we haven't already intercepted it,
	     * then yes, we DO want to intercept it.
	     */

		float knownTouchStartX = touchStartX;

	    final int action = ev.getActionMasked();

	    switch (action) {

	        case MotionEvent.ACTION_DOWN:
	        	{
	        		touchStartX = ev.getX();
	        	}

	            break;

	        case MotionEvent.ACTION_POINTER_DOWN:
	        	break;

	        case MotionEvent.ACTION_MOVE:
	        	{
	        		float currentX = ev.getX();
	        		// Example: a finger goes down at x=100 and moves to x=135, giving 35 > 30, so
	        		// the pager intercepts. Vertical movement is not checked.
	        		float deltaX = Math.abs(currentX - knownTouchStartX);
	        		if (deltaX > 30) result = true;
					
	        		break;
	        	}
	             
	        case MotionEvent.ACTION_UP:

	        case MotionEvent.ACTION_POINTER_UP:

	            break;
	    }

	    return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This starts as true, so if super throws, the event is still reported as handled.
		boolean result = true;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {
			// Suppress exceptions
		}
		
		return result;
	}
}
