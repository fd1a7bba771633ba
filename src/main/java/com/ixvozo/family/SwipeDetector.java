package com.ixvozo.family;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvozo.family.listener.ProgressListener;

/**
 * A class to detect various swipe gestures and convert them to progress done
 * events. When the user swipes on different directions, an appropriate method
 * is called on the given {@link ProgressListener}.
 */
public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

    /**
     * Distances are in pixels of the raw touch coordinates; velocity is in pixels per second, as
     * GestureDetector reports it to onFling.
     */
    private int minHorizontalDistance = 200;
    private int maxVerticalDistance = 200;
    private int minVelocity = 20;
    // 1: cancel every touch event, 2: cancel gestures but pass taps on
    private int touchMode = 2;

    private boolean enabled = true;

    /**
     * Set by onSingleTapUp. In mode 2, the next event that completes no gesture clears it and is
     * rewritten to a down event.
     */
    private boolean singleTapPending = false;

    private GestureDetector detector;
    private ProgressListener listener;
    private Activity activity;

    public SwipeDetector(Activity activity, ProgressListener listener) {
        this.activity = activity;
        // The detector calls back into this object, so the overridden callbacks run inside the
        // onTouchEvent call in handleTouchEvent.
        this.detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    /**
     * Detects gestures based on touch events, and modifies the event if
     * needed.
     * <p>
     * If {@link #touchMode} is 1, the event will always be cancelled. If it's
     * 2, events that completed a gesture are cancelled, while single taps are
     * passed on. Any other mode leaves the event unchanged.
     * <p>
     * If {@link #enabled} is set to false, touch events will be passed to the
     * activity unmodified.
     * 
     * @param e The touch event received by the activity.
     */
    public void handleTouchEvent(MotionEvent e) {
        if (enabled) {
            // The detector must see the event before its action is rewritten below.
            boolean gestureCompleted = this.detector.onTouchEvent(e);
            if (this.touchMode == 1) {
                // no touch events shall reach the activity
                // including tap events
                e.setAction(MotionEvent.ACTION_CANCEL);
            } else if (this.touchMode == 2) {
                // touch events shall be preserved
                if (e.getAction() == -13) {
                    // event is the single tap replayed by
                    // onSingleTapConfirmed, so turn it into an up event
                    e.setAction(MotionEvent.ACTION_UP);
                } else {
                    // In mode 2, a true result from a callback (double tap or an accepted fling)
                    // is what stops the event from reaching the activity.
                    if (gestureCompleted) {
                        // gesture is completed, no other events
                        // should be passed to the activity
                        e.setAction(MotionEvent.ACTION_CANCEL);
                    } else {
                        // no gesture was detected; if a single tap
                        // is pending, let this event pass as a down event
                        if (singleTapPending) {
                            e.setAction(MotionEvent.ACTION_DOWN);
                            singleTapPending = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning true makes handleTouchEvent cancel the event in mode 2.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // dispatch a complete event
        listener.onComplete();
        // double tap event was handled
        return true;
    }

    /**
     * Returning true for every event within the double tap makes mode 2 cancel each of them
     * instead of passing them on.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // events inside the double tap are blocked
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        boolean result = false;

        // calculate distances and velocities of the movement
        float diffX = Math.abs(e1.getX() - e2.getX());
        float diffY = Math.abs(e1.getY() - e2.getY());
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityY);

        // A fling is rejected if it runs over 200 on both axes. Example: a fling from (100,500) to
        // (450,560) gives diffX 350 and diffY 60. With horizontal velocity over 20 it reports 4
        // (rightwards).
        if (diffX > maxVerticalDistance && diffY > maxVerticalDistance) {
            // the swipe was too irregular
            return false;
        } else if (absVelocityX > minVelocity && diffX > minHorizontalDistance) {
            // horizontal swipe
            if (e1.getX() > e2.getX()) {
                // to the left
                listener.onProgress(3);
            } else {
                // to the right
                listener.onProgress(4);
            }
            // True reports the fling as consumed, so mode 2 cancels the event.
            result = true;
        } else if (absVelocityY > minVelocity && diffY > minHorizontalDistance) {
            // vertical swipe
            if (e1.getY() > e2.getY()) {
                // upwards
                listener.onProgress(1);
            } else {
                // downwards
                listener.onProgress(2);
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // if a single tap was identified,
        // we replay it here, marked with the action -13
        if (touchMode == 2) {
            // -13 is not a platform action. It only marks the replay so handleTouchEvent can tell
            // it apart and turn it into ACTION_UP.
            e.setAction(-13);
            // Re-enters the activity's touch dispatch with the marked event.
            activity.dispatchTouchEvent(e);
        }
        // The tap is not reported as consumed. The replay above is what delivers it.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // if a touch up event was received,
        // there might be a single tap in progress,
        // therefore mark the single tap pending flag.
        singleTapPending = true;
        return false;
    }

}
