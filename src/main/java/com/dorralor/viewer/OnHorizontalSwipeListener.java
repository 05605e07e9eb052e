/*
 * Callback contract for each move of a horizontally locked drag.
 */
package com.dorralor.viewer;

import android.view.MotionEvent;

public abstract class OnHorizontalSwipeListener {
    public abstract boolean onSwipe(MotionEvent e);
}
