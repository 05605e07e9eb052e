/*
 * Turns raw touch events into down, double-tap, single-tap, fling and one-direction scroll
 * callbacks. On a down, onTouch records the time and the point and clears both locks. Moves then
 * fix a horizontal or vertical lock once the finger has travelled far enough, and send each later
 * move to that scroll hook. An up within 500 ms of the down is treated as a fling or a tap,
 * depending on its speed.
 */
package com.dorralor.viewer;

import android.view.MotionEvent;
import android.view.View;

import com.dorralor.Config;

import ext.java.entities.PointD;
import ext.java.extensions.ExtendedObject;

public abstract class CustomTouchListener extends ExtendedObject implements View.OnTouchListener {

    /**
     * Example: in a view 1080 pixels wide, a lock needs the finger to move more than 54 pixels
     * from the down point.
     */
    private static final double MIN_DISTANCE_TO_ENABLE_LOCK = 0.05; // Distance is a fraction of the view width

    protected OnFlingTouchListener _onFlingTouchListener;
    protected OnDoubleTouchListener _onDoubleTouchListener;
    protected OnSingleTouchListener _onSingleTouchListener;
    protected OnUpTouchListener _onUpTouchListener;
    protected OnDownTouchListener _onDownTouchListener;

    protected OnHorizontalSwipeListener _onHorizontalSwipeListener;

    // helper variables
    long lastDownTap = 0;

    private PointD lastOnDownPoint;
    /**
     * A new down clears both locks, and computeLock then sets at most one, so a gesture keeps the
     * first direction it took.
     */
    boolean horizontalLocking = false;
    boolean verticalLocking = false;


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch ( motionEvent.getAction() ) {

            case MotionEvent.ACTION_DOWN:
                onDownTouch(motionEvent);
                
                long currentTap = System.currentTimeMillis();
                // The test reads the previous down's time before it is overwritten, so a second
                // down under 500 ms after the first fires onDoubleTouch after onDownTouch.
                if ( (currentTap - lastDownTap) < 500) onDoubleTouch(motionEvent);
                lastDownTap = currentTap;

                lastOnDownPoint = new PointD(motionEvent.getX(), motionEvent.getY());
                horizontalLocking = false;
                verticalLocking = false;

                break;

            case MotionEvent.ACTION_UP:
                onUpTouch(motionEvent);

                long lastTap = System.currentTimeMillis();
                long elapsedTime = lastTap - lastDownTap;
                // Elapsed time is counted from the latest down, and velocity is in pixels per
                // millisecond. Moving 200 pixels in 50 ms gives 4, a fling; 20 pixels in 100 ms
                // gives 0.2, a single touch. An up after 500 ms or more is neither and falls
                // through to return true.
                if (elapsedTime < 500) {
                    PointD currentPoint = new PointD(motionEvent.getX(), motionEvent.getY());
                    double distance = lastOnDownPoint.distanceFrom(currentPoint);
                    double velocity = distance / elapsedTime;

                    if (velocity > 3)
                        return onFling(motionEvent);
                    else
                        return onSingleTouch(motionEvent);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Once locked, each move goes to the matching scroll hook and its result is
                // returned; the swipe listener's return value is not used.
                if (horizontalLocking) {
                    if (_onHorizontalSwipeListener != null)
                        _onHorizontalSwipeListener.onSwipe(motionEvent);
                    return onHorizontalScroll(motionEvent);
                }
                else if (verticalLocking) {
                    return onVerticalScroll(motionEvent);
                }
                else {
                    // Until a lock exists, each move tests the distance again; a failure is
                    // printed and the event is still consumed.
                    try {
                        computeLock(view.getWidth(), motionEvent);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                break;

        }

        // Returning true consumes the event, which Android needs on a down for the rest of the
        // gesture to reach this listener; unhandled actions such as a cancel end here too.
        return true;
    }

    /**
     * The lock follows the axis with more travel from the down point, and ties go vertical. If no
     * down was seen, the current point is used as the down point, so the distance is zero and
     * nothing locks.
     */
    private void computeLock(int viewWidth, MotionEvent motionEvent) {
        PointD currentPoint = new PointD(motionEvent.getX(), motionEvent.getY());

        if (lastOnDownPoint == null)
            lastOnDownPoint = currentPoint;

        double distance = lastOnDownPoint.distanceFrom(currentPoint);
        if (distance > MIN_DISTANCE_TO_ENABLE_LOCK * viewWidth) {
            Config.logDebug("Distance between point is enough : " + distance);
            if ( Math.abs(lastOnDownPoint.x - currentPoint.x) > Math.abs(lastOnDownPoint.y - currentPoint.y)) {
                horizontalLocking = true;
            }
            else {
                verticalLocking = true;
            }
        }
        else {
            Config.logDebug("Distance between point is not enough : " + distance);
        }
    }

    /**
     * Subclass hook, called for each move of a horizontally locked gesture; its result becomes
     * onTouch's result.
     */
    public boolean onHorizontalScroll(MotionEvent e) {
        return false;
    }

    public boolean onVerticalScroll(MotionEvent e) {
        return false;
    }

    /**
     * Each of these hooks logs, then forwards to its listener if one is set, and returns false
     * otherwise.
     */
    public boolean onDownTouch(MotionEvent e) {
        Config.logDebug("On down touch");
        if (_onDownTouchListener == null)
            return false;
        return _onDownTouchListener.onDownTouch(e);
    }

    public boolean onUpTouch(MotionEvent e) {
        Config.logDebug("On up touch");
        if (_onUpTouchListener == null)
            return false;
        return _onUpTouchListener.onUpTouch(e);
    }

    public boolean onDoubleTouch(MotionEvent e) {
        Config.logDebug("On double touch");
        if (_onDoubleTouchListener == null)
            return false;
        return _onDoubleTouchListener.onDoubleTouch(e);
    }

    public boolean onSingleTouch(MotionEvent e) {
        Config.logDebug("On single touch");
        if (_onSingleTouchListener == null)
            return false;
        return _onSingleTouchListener.onSingleTouch(e);
    }

    public boolean onFling(MotionEvent e) {
        Config.logDebug("On fling");
        if (_onFlingTouchListener == null)
            return false;
        return _onFlingTouchListener.onFling(e);
    }


    public void setOnFlingTouchListener(OnFlingTouchListener onFlingTouchListener) {
        this._onFlingTouchListener = onFlingTouchListener;
    }
    public void setOnDoubleTouchListener(OnDoubleTouchListener onDoubleTouchListener) {
        this._onDoubleTouchListener = onDoubleTouchListener;
    }
    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this._onSingleTouchListener = onSingleTouchListener;
    }
    public void setOnUpTouchListener(OnUpTouchListener onUpTouchListener) {
        this._onUpTouchListener = onUpTouchListener;
    }
    public void setOnDownTouchListener(OnDownTouchListener onDownTouchListener) {
        this._onDownTouchListener = onDownTouchListener;
    }

    public void setOnSwipeListener(OnHorizontalSwipeListener onSwipeListener) {
        this._onHorizontalSwipeListener = onSwipeListener;
    }
}
