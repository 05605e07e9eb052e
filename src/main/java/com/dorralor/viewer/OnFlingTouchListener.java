/*
 * Callback contract for a fast release that CustomTouchListener treats as a fling.
 */
package com.dorralor.viewer;

import android.view.MotionEvent;

public abstract class OnFlingTouchListener {
    public abstract boolean onFling(MotionEvent e);
}
