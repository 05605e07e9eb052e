/*
 * Stamps a phrame header with the configured version, the current time and the device name and OS,
 * then adds latitude and longitude when a location provider was given.
 */
package com.dorralor.entities;

import android.location.Location;

import com.dorralor.Config;
import com.dorralor.providers.BaseLocationProvider;

import ext.android.utils.DeviceInfo;

import java.util.Date;

import galtalia.entities.phrame.PhrameHeader;

public class HeaderFiller {

    private DeviceInfo deviceInfo;
    private BaseLocationProvider locationProvider;

    public HeaderFiller(DeviceInfo deviceInfo, BaseLocationProvider locationProvider) {
        this.deviceInfo = deviceInfo;
        this.locationProvider = locationProvider;
    }

    public <T extends PhrameHeader> void fill(T phrameHeader){
        phrameHeader.version = Config.PHRAME_VERSION;
        phrameHeader.date = new Date();
        phrameHeader.deviceName = deviceInfo.getDeviceName();
        phrameHeader.deviceOs = deviceInfo.getDeviceOs();

        // With no provider, or no fix yet, the coordinate fields are left untouched rather than
        // cleared.
        if(locationProvider != null) {
            Location location = locationProvider.getLocation();
            if (location != null) {
                phrameHeader.latitude = location.getLatitude();
                phrameHeader.longitude = location.getLongitude();
            }
        }
    }
}
