/*
 * Callback contract for each touch-down reported by CustomTouchListener.
 */
package com.dorralor.viewer;

import android.view.MotionEvent;

public abstract class OnDownTouchListener {
    public abstract boolean onDownTouch(MotionEvent e);
}
