/*
 * Tracks the latest magnetic field reading by overwriting a three-value vector on each sensor
 * event while registered, which is between onResume and onPause. getVector shares its lock with
 * setVector, so a reader never sees a half-written reading. Before the first event the values stay
 * at zero. No listener is notified; SensorOrientation reads the latest value when it needs it.
 */
package com.dorralor.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import galtalia.entities.phrame.Vector;

public class SensorMagneticField implements SensorEventListener, IResumable {
    private SensorManager _sensorManager;
    private Sensor _sensor;
    private Vector _vector;

    public SensorMagneticField(SensorManager sensorManager) {
        _sensorManager = sensorManager;
        _sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        _vector = new Vector(0, 0, 0);
    }

    public synchronized Vector getVector() {
        return _vector.copy();
    }

    public synchronized void setVector(float x, float y, float z) {
        _vector.set(x, y, z);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        setVector(event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onPause() {
        _sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        _sensorManager.registerListener(this, _sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

}
