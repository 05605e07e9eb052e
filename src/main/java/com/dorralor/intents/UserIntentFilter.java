package com.dorralor.intents;

import android.content.Intent;

/**
 * Wraps an intent that carries a user id and a refresh flag. Both are read from and written to the
 * same intent that getIntent returns.
 */
public class UserIntentFilter {

	public static String BUNDLE_KEY_USER_ID = "USER_ID";
	public static String BUNDLE_KEY_REFRESH = "REFRESH";

	private Intent _intent;

	public UserIntentFilter(Intent intent) {
		_intent = intent;
	}
	
	public void setUserId(Long userId) {
		_intent.putExtra(BUNDLE_KEY_USER_ID, userId);
	}
	
	public Long getUserId() {
		// A Long argument to putExtra selects the Serializable overload, so the value reads back
		// as a Long object. It is null when no id was set, not -1 as in other filters.
		return (Long) _intent.getSerializableExtra(BUNDLE_KEY_USER_ID);
	}
	
	public Intent getIntent() {
		return _intent;
	}
	
	public void setToRefresh(boolean isToRefresh) {
		getIntent().putExtra(BUNDLE_KEY_REFRESH, isToRefresh);
	}
	
	public boolean isToRefresh() {
		// False when the flag was never set.
		return getIntent().getBooleanExtra(BUNDLE_KEY_REFRESH, false);
	}
}
