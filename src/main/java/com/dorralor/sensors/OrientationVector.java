/*
 * Holds azimuth, pitch and roll as radians in x, y and z, and returns each in degrees by
 * multiplying by 180/π, so 1.5708 gives 90.
 */
package com.dorralor.sensors;

import galtalia.entities.phrame.Vector;

public class OrientationVector extends Vector {
    private double radToDeg = 180 / Math.PI;

    public OrientationVector(float x, float y, float z) {
        super(x, y, z);
    }

    public double getAzimuth() {
        return x * radToDeg;
    }

    public double getPitch() {
        return y * radToDeg;
    }

    public double getRoll() {
        return z * radToDeg;
    }

}
