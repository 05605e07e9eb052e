/*
 * Fills the shared paged list from the admin endpoints of AsyncProxy, using the base listeners to
 * replace or extend the list.
 */
package com.dorralor.providers;

import com.dorralor.navigation.BaseActivitiesNavigator;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.java.threading.CallbackWithError;
import ext.java.threading.SimpleCallbackWithError;

public class OnlineDorralorAdminProvider extends OnlineDorralorBaseProvider {


    public OnlineDorralorAdminProvider(AsyncProxy asyncProxy, BaseActivitiesNavigator baseActivitiesNavigator) {
        super(asyncProxy, baseActivitiesNavigator);
    }

    @Override
    public void loadLatest(SimpleCallbackWithError callback, boolean forceCacheExpiration) {
        // The admin request takes no cache flag, so forceCacheExpiration has no effect here.
        asyncProxy.adminGetLatest(getLatestRequestListener(callback));
    }

    @Override
    public void loadOldest(CallbackWithError<Integer> callback) {
        // If the list is empty or the last page came back empty, nothing is requested and the
        // callback is never called.
        if (hasMoreToLoad()) {
            asyncProxy.adminGetOldest(getLastOnlinePhrameId(), getOldestRequestListener(callback));
        }
    }
}
