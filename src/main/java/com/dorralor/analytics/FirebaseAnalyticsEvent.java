/*
 * Collects analytics parameters as public fields and turns them into a Bundle for Firebase's
 * logEvent. Standard Firebase parameter keys and custom string keys are mixed, and null fields are
 * skipped so only set values reach Firebase.
 */
package com.dorralor.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsEvent {
	/**
	 * One bundle per instance: custom parameters and every build call write into it, so values
	 * accumulate and repeated keys overwrite earlier ones.
	 */
	private final Bundle bundle = new Bundle();

	public String contentName;
	public String contentPosition;
	public String contentType;
	public String itemCategory;
	public String itemId;
	public String itemName;
	public String socialType;

	/**
	 * Custom parameters added before build stay in the bundle, because build writes into the same
	 * Bundle without clearing it.
	 */
	public void addCustomEvent(String paramName, String value) {
		checkAndAdd(paramName, value);
	}

	public Bundle build() {

		checkAndAdd(FirebaseAnalytics.Param.ITEM_ID, itemId);
		checkAndAdd(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		checkAndAdd(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
		checkAndAdd(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		checkAndAdd("content_position", contentPosition);
		checkAndAdd("content_name", contentName);
		checkAndAdd("social_type", socialType);

		return bundle;
	}

	/**
	 * Only Java null is skipped; an empty string or the text "null" is still stored.
	 */
	public void checkAndAdd(String param, String value){
		if (value != null) {
			bundle.putString(param, value);
		}
	}

	public static class Event {
		public static final String ADD_LIKE = "add_like";
		public static final String REMOVE_LIKE = "remove_like";
		public static final String ADD_COMMENT = "add_comment";
		public static final String REMOVE_COMMENT = "remove_comment";
	}
}
