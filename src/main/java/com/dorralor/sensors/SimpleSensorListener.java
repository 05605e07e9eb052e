package com.dorralor.sensors;

import galtalia.entities.phrame.Vector;

public interface SimpleSensorListener {
    public void onSensorChanged(Vector vector);
}
