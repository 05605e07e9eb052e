/*
 * Integer width and height with orientation helpers; the ordering methods compare only area, while
 * isGreaterForAtLeastOneDimension compares both sides after turning each size landscape.
 */
package ext.java.entities;

import ext.java.utils.SerializableObject;

public class Size extends SerializableObject {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getResolution() {
        return width * height;
    }

    /**
     * Orientation is ignored: 1920x1080 against 1080x1920 compares 1920x1080 with 1920x1080 and
     * gives false.
     */
    public boolean isGreaterForAtLeastOneDimension(Size otherSize) {
        Size thisSizeLandscape = this.toLandscape();
        Size otherSizeLandscape = otherSize.toLandscape();
        return (thisSizeLandscape.width > otherSizeLandscape.width
                || thisSizeLandscape.height > otherSizeLandscape.height);
    }

    /**
     * Area only: 100x1 and 10x10 both have area 100, so each is greater than or equal to the
     * other.
     */
    public boolean isGreaterThanOrEqual(Size otherSize) {
        return this.getResolution() >= otherSize.getResolution();
    }

    public boolean isGreaterThan(Size otherSize) {
        return this.getResolution() > otherSize.getResolution();
    }

    public boolean isLessThanOrEqual(Size otherSize) {
        return this.getResolution() <= otherSize.getResolution();
    }

    public boolean isLessThan(Size otherSize) {
        return this.getResolution() < otherSize.getResolution();
    }

    public boolean isLandscape() {
        return width > height;
    }

    /**
     * A square counts as portrait here and comes back as a new swapped copy; an already landscape
     * size returns this same object, so changing the result changes the original.
     */
    public Size toLandscape() {
        if (width <= height)
            return new Size(height, width);
        else
            return this;
    }

    public Size toPortrait() {
        if (height <= width)
            return new Size(height, width);
        else
            return this;
    }

    @Override
    public String toString() {
        return "[" + width + "," + height + "]";
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Size && this.equals((Size) other);
    }

    public boolean equals(Size other) {
        return this.width == other.width &&
                this.height == other.height;
    }
}
