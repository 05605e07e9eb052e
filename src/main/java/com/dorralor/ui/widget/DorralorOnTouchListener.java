/*
 * Turns touch gestures on a PhrameView into positions in an ImageBuffer and decides whether the
 * parent view may take over the gesture. A touch-down and each horizontal scroll claim the event
 * stream from the parent, and a vertical scroll hands it back. Horizontal moves map the finger's x
 * coordinate through a lazily built HorizontalTouchableArea to a relative position that is passed
 * to the buffer.
 */
package com.dorralor.ui.widget;

import android.view.MotionEvent;

import com.dorralor.viewer.CustomTouchListener;
import com.dorralor.viewer.HorizontalTouchableArea;
import com.dorralor.viewer.ImageBuffer;
import com.dorralor.viewer.PhrameView;

/* Keeps the parent view from intercepting horizontal swipes on the phrame view. */

public class DorralorOnTouchListener extends CustomTouchListener {
    HorizontalTouchableArea horizontalTouchableArea = null;
    private PhrameView phrameView;
    private ImageBuffer imageBuffer;

    public DorralorOnTouchListener(PhrameView phrameView, ImageBuffer imageBuffer) {
        this.phrameView = phrameView;
        this.imageBuffer = imageBuffer;
    }

    /**
     * Built once from the width passed on the first move and reused after that, so a later change
     * in the view's width does not rebuild it.
     */
    private HorizontalTouchableArea getHorizontalTouchableArea(int length) {
        if (horizontalTouchableArea == null) {
            horizontalTouchableArea = new HorizontalTouchableArea(length);
        }

        return horizontalTouchableArea;
    }

    private void move(MotionEvent event) {
        HorizontalTouchableArea horizontalTouchableArea = getHorizontalTouchableArea(phrameView.getWidth());
        float paddedRelativePosition = horizontalTouchableArea.getPaddedRelativePosition((int) event.getX());

        this.imageBuffer.setPosition(paddedRelativePosition);
    }

    @Override
    public boolean onHorizontalScroll(MotionEvent e) {
        this.phrameView.getParent().requestDisallowInterceptTouchEvent(true);
        move(e);

        return true;
    }

    @Override
    public boolean onVerticalScroll(MotionEvent e) {
        this.phrameView.getParent().requestDisallowInterceptTouchEvent(false);
        // Releasing the parent lets it intercept the rest of the gesture, so a vertical drag can
        // scroll the container instead of scrubbing the image.
        return false;
    }

    @Override
    public boolean onDownTouch(MotionEvent motionEvent) {
        if (_onDownTouchListener != null) {
            _onDownTouchListener.onDownTouch(motionEvent);
        }

        // Claimed on touch-down, before any direction is known, so the parent cannot take the
        // first horizontal moves.
        phrameView.getParent().requestDisallowInterceptTouchEvent(true);

        return true;
    }
}
