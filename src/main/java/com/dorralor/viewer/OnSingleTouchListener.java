/*
 * Callback contract for a quick, slow-moving release treated as a tap.
 */
package com.dorralor.viewer;

import android.view.MotionEvent;

public abstract class OnSingleTouchListener {
    public abstract boolean onSingleTouch(MotionEvent e);
}
