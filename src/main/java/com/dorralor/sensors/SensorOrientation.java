/*
 * Combines the latest accelerometer and magnetic readings into azimuth, pitch and roll, then
 * classifies pitch and roll into which screen edge is up and hence portrait or landscape. Each
 * listener setter installs a callback on the accelerometer, so every accelerometer event triggers
 * a recompute that also reads the magnetometer's last value. The accelerometer holds only one
 * listener, so whichever setter is called later replaces the other.
 */
package com.dorralor.sensors;

import android.hardware.SensorManager;

import ext.android.camera.DisplayOrientation;

import galtalia.entities.phrame.Vector;

public class SensorOrientation {
    private SensorAccelerometer _accelerometer;
    private SensorMagneticField _magneticField;
    private double radToDeg = 180 / Math.PI;
    /**
     * Starts as Unknown, which getOrientation never returns, so the first accelerometer event
     * always fires the callback.
     */
    private DisplayOrientation _displayOrientation = DisplayOrientation.Unknown;

    public SensorOrientation(SensorAccelerometer accelerometerSensor, SensorMagneticField magnetometerSensor) {
        _accelerometer = accelerometerSensor;
        _magneticField = magnetometerSensor;
    }

    public void setOnDisplayOrientationChanged(final OnDisplayOrientationChanged onOrientationChanged) {
        _accelerometer.setOnSimpleSensorListener(new SimpleSensorListener() {
            @Override
            public void onSensorChanged(Vector vector) {
                // Recomputes from both sensors rather than using the passed accelerometer vector.
                DisplayOrientation newOrientation = getOrientation();
                if (_displayOrientation != newOrientation) {
                    _displayOrientation = newOrientation;
                    onOrientationChanged.orientationChanged(newOrientation);
                }
            }
        });
    }

    public void setOnOrientationChanged(final OnOrientationChanged onOrientationChanged) {
        _accelerometer.setOnSimpleSensorListener(new SimpleSensorListener() {
            @Override
            public void onSensorChanged(Vector vector) {
                Vector r = getVector();
                onOrientationChanged.orientationChanged(new OrientationVector(r.x, r.y, r.z));
            }
        });
    }

    public synchronized Vector getVector() {
        float[] R = new float[9];
        float[] I = new float[9];

        Vector accelerometerVector = _accelerometer.getVector();
        Vector geomagneticVector = _magneticField.getVector();
        // Android fills R from the gravity and geomagnetic vectors. getOrientation then gives
        // azimuth, pitch and roll in radians, which are stored here as x, y and z.
        SensorManager.getRotationMatrix(R, I, accelerometerVector.toArray(), geomagneticVector.toArray());

        float[] values = new float[3];
        SensorManager.getOrientation(R, values);
        return new Vector(values[0], values[1], values[2]);
    }

    public DisplaySideUp getDisplaySideUp() {
        Vector r = getVector();
        double pitch = r.y * radToDeg;
        double roll = r.z * radToDeg;

        // Pitch is checked before roll, so a steep pitch wins. Pitch -90 with roll 60 gives Top,
        // pitch 10 with roll 60 gives Right, and pitch 10 with roll 20 falls through to Top.
        if ((pitch < -45 && pitch > -135)) {
            //top side up
            return DisplaySideUp.Top;
        }
        if (pitch > 45 && pitch < 135) {
            // bottom side up
            return DisplaySideUp.Bottom;
        }
        if (roll > 45) {
            //right side up
            return DisplaySideUp.Right;
        }

        if (roll < -45) {
            //left side up
            return DisplaySideUp.Left;
        }
        return DisplaySideUp.Top;
    }

    public DisplayOrientation getOrientation() {
        DisplaySideUp displaySideUp = getDisplaySideUp();
        switch (displaySideUp) {
            case Top:
                return DisplayOrientation.Portrait;
            case Bottom:
                return DisplayOrientation.Portrait;
            case Right:
                return DisplayOrientation.Landscape;
            case Left:
                return DisplayOrientation.Landscape;
        }
        return DisplayOrientation.Unknown;
    }
}
