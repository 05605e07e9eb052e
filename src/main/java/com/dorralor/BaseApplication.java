/*
 * Starts the Facebook SDK and its app-event logging when the process launches, and hands out one
 * Firebase Analytics tracker that is created on first request.
 */
package com.dorralor;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseApplication extends Application {

    private FirebaseAnalytics tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Config.logDebug("Started Dorralor BaseApplication");

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    /**
     * Synchronized so that two threads asking at once cannot each create and assign a tracker.
     */
    public synchronized FirebaseAnalytics getTracker() {
        if (tracker == null) {
            tracker = FirebaseAnalytics.getInstance(this);
        }
        return tracker;
    }

}
