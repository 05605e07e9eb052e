/*
 * Sends a given location to the server through AsyncProxy as the user's position and logs the
 * outcome. A null location is logged as an error and nothing is sent. Otherwise a failed request
 * is logged as an error and a successful one as a debug line with the coordinates. getLocation
 * from the base class can supply the value.
 */
package com.dorralor.providers;

import android.location.Location;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;

public class LocationProvider extends BaseLocationProvider {
    private ActivityBase activityBase;
    private AsyncProxy asyncProxy;

    /**
     * The activity serves both as the Context for the base lookup and as the source of the
     * navigator the listener needs.
     */
    public LocationProvider(ActivityBase context, AsyncProxy asyncProxy) {
        super(context);
        this.activityBase = context;
        this.asyncProxy = asyncProxy;
    }

    public void refresh(final Location location) {

        if (location == null) {
            Config.logError("User location : unable to refresh, last known location is null");
        } else {
            ApiRequestListener<Void> refreshLocationListener = new ApiRequestListener<Void>(activityBase.getNavigator()) {

                @Override
                public void onApiRequestFailure(SpiceException spiceException) {
                    Config.logError(spiceException);
                }

                @Override
                public void onRequestSuccess(Void aVoid) {
                    // %f prints six decimals in the default locale, so latitude 48.85 and
                    // longitude 2.35 log "refreshed 48.850000:2.350000".
                    Config.logDebug(String.format("User location : refreshed %f:%f", location.getLatitude(), location.getLongitude()));
                }
            };
            asyncProxy.refreshUserPosition(location, refreshLocationListener);
        }
    }
}
