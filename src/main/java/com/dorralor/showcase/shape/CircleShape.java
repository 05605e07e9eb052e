/*
 * Draws a circle sized from the last target given to updateTarget, centred on the point passed to
 * draw; until then the radius is zero and nothing is drawn.
 */
package com.dorralor.showcase.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dorralor.showcase.target.Target;

/**
 * A circle around the target's bounds, plus the padding.
 */
public class CircleShape implements Shape {
    private int radius;

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        if (radius > 0)
            canvas.drawCircle(x, y, radius + padding, paint);
    }

    @Override
    public void updateTarget(Target target) {
        Rect bounds = target.getBounds();
        // Half the longer side, so a 100 by 40 target gives a radius of 50 and a width and height
        // of 100.
        radius = Math.max(bounds.width(), bounds.height()) / 2;
    }

    @Override
    public int getWidth() {
        return radius * 2;
    }

    @Override
    public int getHeight() {
        return radius * 2;
    }
}
