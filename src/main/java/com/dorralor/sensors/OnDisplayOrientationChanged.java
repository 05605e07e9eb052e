/*
 * Callback that receives the new portrait or landscape orientation each time it changes.
 */
package com.dorralor.sensors;

import ext.android.camera.DisplayOrientation;

public interface OnDisplayOrientationChanged {
    void orientationChanged(DisplayOrientation orientation);
}
