/*
 * Fills the shared paged list from the per-user endpoints of AsyncProxy, sending the stored userId
 * with both latest and oldest requests.
 */
package com.dorralor.providers;

import com.dorralor.navigation.BaseActivitiesNavigator;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.java.threading.CallbackWithError;
import ext.java.threading.SimpleCallbackWithError;

/**
 * Feed of one user's dorralor, selected by the userId given at construction.
 */
public class OnlineDorralorUserProvider extends OnlineDorralorBaseProvider {

    /**
     * Set once at construction, so each instance serves a single user.
     */
    private Long userId;

    public OnlineDorralorUserProvider(AsyncProxy asyncProxy, BaseActivitiesNavigator baseActivitiesNavigator, Long userId) {
        super(asyncProxy, baseActivitiesNavigator);

        this.userId = userId;
    }

    @Override
    public void loadLatest(SimpleCallbackWithError callback, boolean forceCacheExpiration) {
        asyncProxy.getLatestUser(userId, getLatestRequestListener(callback), forceCacheExpiration);
    }

    @Override
    public void loadOldest(CallbackWithError<Integer> callback) {
        // Nothing is requested, and the callback is not called, when the list is empty or paging
        // has ended.
        if (hasMoreToLoad()) {
            asyncProxy.getOldestUser(userId, getLastOnlinePhrameId(), getOldestRequestListener(callback));
        }
    }

}
