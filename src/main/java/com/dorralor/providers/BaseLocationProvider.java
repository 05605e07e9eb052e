/*
 * Returns the last location the network provider has cached, without asking for a fresh fix.
 */
package com.dorralor.providers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class BaseLocationProvider {
    private Context context;

    public BaseLocationProvider(Context context) {
        this.context = context;
    }

    public Location getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Null when the network provider has no cached location; the call needs location
        // permission or throws SecurityException.
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
