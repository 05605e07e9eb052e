/*
 * Callback contract for a double tap reported by CustomTouchListener.
 */
package com.dorralor.viewer;

import android.view.MotionEvent;

public abstract class OnDoubleTouchListener  {
    public abstract boolean onDoubleTouch(MotionEvent e);
}
