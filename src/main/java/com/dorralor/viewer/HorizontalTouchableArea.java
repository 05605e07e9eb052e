/*
 * Maps a horizontal touch position to a fraction between 0 and 1, counting a padding band on each
 * side as the ends of the range.
 */
package com.dorralor.viewer;

public class HorizontalTouchableArea {
        public static float HORIZONTAL_PADDING_RATIO = 0.1f; // 10%
        private int width;
        private float horizontalPaddingRatio;
        /**
         * -1 means not computed yet; each getter computes its value once and reuses it, since the
         * width never changes.
         */
        private int paddedWidth = -1;
        private int horizontalPadding = -1;

        public HorizontalTouchableArea(int viewWidth, float horizontalPaddingRatio) {
            this.width = viewWidth;
            this.horizontalPaddingRatio = horizontalPaddingRatio;
        }

        public HorizontalTouchableArea(int width) {
            this(width, HORIZONTAL_PADDING_RATIO);
        }

        public int getPadding() {
            if (horizontalPadding == -1)
                horizontalPadding = (int) (horizontalPaddingRatio * width);

            return horizontalPadding;
        }

        public int getStretchWidth() {
            if (paddedWidth == -1)
                paddedWidth = width - (getPadding() * 2);
            return paddedWidth;
        }

        // Maps an absolute x position to [0.0, 1.0]; positions inside the side padding clamp to 0 or 1
        public float getPaddedRelativePosition(int absolutePositionX) {
            // Example: a width of 1000 with ratio 0.1 gives padding 100 and a stretch width of
            // 800. So x=500 maps to (500-100)/800 = 0.5, x=50 maps to 0, and x=950 maps to 1.
            return  absolutePositionX < getPadding() ? 0    :
                    absolutePositionX > (width - getPadding()) ? 1 :
                    getRelativeStretchedPosition(absolutePositionX);

        }

        private float getRelativeStretchedPosition(int absolutePositionX) {
            return (absolutePositionX - getPadding()) / (float) getStretchWidth();
        }
    }
