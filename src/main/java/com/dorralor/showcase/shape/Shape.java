/*
 * Contract for a shape drawn at x, y with padding, sized from a target, with readable width and
 * height.
 */
package com.dorralor.showcase.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dorralor.showcase.target.Target;

public interface Shape {
    void draw(Canvas canvas, Paint paint, int x, int y, int padding);
    void updateTarget(Target target);
    int getWidth();
    int getHeight();
}
