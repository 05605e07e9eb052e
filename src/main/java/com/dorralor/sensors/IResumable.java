/*
 * Pause and resume hooks that the sensor wrappers use to unregister and re-register with the
 * sensor manager.
 */
package com.dorralor.sensors;

public interface IResumable {

    public void onPause();

    public void onResume();
}
