/*
 * Callback contract for each touch release reported by CustomTouchListener.
 */
package com.dorralor.viewer;

import android.view.MotionEvent;

public abstract class OnUpTouchListener {
    public abstract boolean onUpTouch(MotionEvent e);
}
