/*
 * Callback that receives each fresh azimuth, pitch and roll reading as an OrientationVector.
 */
package com.dorralor.sensors;

public interface OnOrientationChanged {
    void orientationChanged(OrientationVector orientationVector);
}
