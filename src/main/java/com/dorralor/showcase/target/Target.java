package com.dorralor.showcase.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * What a showcase highlights: its centre and bounds, in window coordinates.
 */
public interface Target {
    /**
     * The centre of the highlight, in the same coordinates as getBounds.
     */
    Point getPoint();
    Rect getBounds();
}
