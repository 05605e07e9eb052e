/*
 * Tracks the latest accelerometer reading by storing each event's three axis values and passing
 * getVector()'s result to at most one listener. Readings arrive only between onResume, which
 * registers at normal delay, and onPause. Before the first event the vector is all zeros.
 */
package com.dorralor.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import galtalia.entities.phrame.Vector;

public class SensorAccelerometer implements SensorEventListener, IResumable {
    private SensorManager _sensorManager;
    private Sensor _sensor;
    private Vector _vector;
    private SimpleSensorListener _simpleSensorListener;


    public SensorAccelerometer(SensorManager sensorManager) {
        this._sensorManager = sensorManager;
        this._sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        _vector = new Vector(0, 0, 0);
    }

    public synchronized Vector getVector() {
        return _vector.copy();
    }

    public synchronized void setVector(float x, float y, float z) {
        _vector.set(x, y, z);
    }

    public void setOnSimpleSensorListener(SimpleSensorListener simpleSensorListener) {
        _simpleSensorListener = simpleSensorListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The lock covers both the store and the listener call. The listener therefore sees this
        // event's values, and other readers of the vector wait until it returns.
        synchronized (this) {
            setVector(event.values[0], event.values[1], event.values[2]);
            if (_simpleSensorListener != null)
                _simpleSensorListener.onSensorChanged(getVector());
        }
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
