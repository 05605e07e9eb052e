/*
 * Wraps the application's FirebaseAnalytics instance for event logging and reports errors to
 * logging and Firebase crash reporting. setUp fetches the instance and must precede start and
 * stop; event methods silently drop calls until then.
 */
package com.dorralor.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.dorralor.BaseApplication;
import com.dorralor.Config;

public class FirebaseTracker {

	private BaseApplication application;
	private FirebaseAnalytics tracker;

	public FirebaseTracker(BaseApplication application) {
		this.application = application;
	}

	public void setUp() {
		tracker = application.getTracker();
	}

	/**
	 * Dereferences tracker without a null check, so calling start or stop before setUp throws.
	 */
	public void start(){
		tracker.setAnalyticsCollectionEnabled(true);
	}

	public void stop(){
		tracker.setAnalyticsCollectionEnabled(false);
	}

	public void trackEvent(String eventName, FirebaseAnalyticsEvent event) {
		if (tracker != null) {
			tracker.logEvent(eventName, event.build());
		}
	}

	public void trackFragment(String fragmentName) {
		if (tracker != null) {
			FirebaseAnalyticsEvent event = new FirebaseAnalyticsEvent();
			event.addCustomEvent("fragment_name", fragmentName);
			tracker.logEvent("fragment_open", event.build());
		}
	}

	/**
	 * Needs no setUp: errors are logged locally and reported even when analytics is unavailable.
	 */
	public void trackError(Throwable throwable) {
		Config.logError(throwable);
		FirebaseCrash.report(throwable);
	}
}
