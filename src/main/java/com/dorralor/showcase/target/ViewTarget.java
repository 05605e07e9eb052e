/*
 * Measures the view's window position again on every call, so the bounds and centre follow the
 * view when it moves after construction.
 */
package com.dorralor.showcase.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * A view as a showcase target, measured where it is now.
 */
public class ViewTarget implements Target {
    private final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Point getPoint() {
        Rect bounds = getBounds();
        return new Point(bounds.centerX(), bounds.centerY());
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // A 100 by 40 view at (10, 20) gives bounds (10, 20, 110, 60) and point (60, 40).
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
