/*
 * Fills the shared paged list from the popular feed endpoints of AsyncProxy, passing
 * forceCacheExpiration on to latest loads.
 */
package com.dorralor.providers;

import com.dorralor.navigation.BaseActivitiesNavigator;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.java.threading.CallbackWithError;
import ext.java.threading.SimpleCallbackWithError;

public class OnlineDorralorPopularProvider extends OnlineDorralorBaseProvider {


    public OnlineDorralorPopularProvider(AsyncProxy asyncProxy, BaseActivitiesNavigator baseActivitiesNavigator) {
        super(asyncProxy, baseActivitiesNavigator);
    }

    @Override
    public void loadLatest(SimpleCallbackWithError callback, boolean forceCacheExpiration) {
        asyncProxy.getLatestPopular(getLatestRequestListener(callback), forceCacheExpiration);
    }

    @Override
    public void loadOldest(CallbackWithError<Integer> callback) {
        // Asks for the page after the current last id only while hasMoreToLoad holds; otherwise
        // the callback is never called.
        if (hasMoreToLoad()) {
            asyncProxy.getOldestPopular(getLastOnlinePhrameId(), getOldestRequestListener(callback));
        }
    }
}
