/*
 * Two rotation directions, each carrying a signed angle: -90 for LEFT and 90 for RIGHT.
 */
package com.dorralor.ui.dialogs;

public enum Rotation {
    LEFT(-90f), RIGHT(90f);

    private float angle;

    Rotation(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }
}
