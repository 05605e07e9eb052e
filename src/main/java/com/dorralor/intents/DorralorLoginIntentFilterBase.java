/*
 * Shared base for the login-type screens. It stores a serialized LogInAccessToken and a raw social
 * token string as string extras on the wrapped intent. It starts the target for a result with
 * request code 4333, so every subclass's reply reaches the caller under that one code.
 */
package com.dorralor.intents;

import android.app.Activity;
import android.content.Intent;

import com.dorralor.activities.ActivityBase;
import com.dorralor.intents.base.IntentFilterBase;

import galtalia.entities.authentication.LogInAccessToken;

public abstract class DorralorLoginIntentFilterBase<T extends ActivityBase> extends IntentFilterBase<T> {
	public static final int DORRALOR_LOGIN_REQUEST_CODE = 4333;
	public static final String LOGIN_ACCESS_TOKEN = "LOGIN_ACCESS_TOKEN";
	public static final String SOCIAL_LOGIN_ACCESS_TOKEN = "SOCIAL_LOGIN_ACCESS_TOKEN";

	private Activity activity;

	public DorralorLoginIntentFilterBase(Activity activity, Class<T> activityClass, Intent incomingIntent) {
		super(activity, activityClass, incomingIntent);
		this.activity = activity;
	}
	
	public void setAccessToken(LogInAccessToken token) {
		// The token is serialized before it is stored, so it must not be null.
		getIntent().putExtra(LOGIN_ACCESS_TOKEN, token.serialize());
	}
	
	public LogInAccessToken getAccessToken() {
		String serializedAccessToken = getIntent().getStringExtra(LOGIN_ACCESS_TOKEN);
		// A missing extra yields null and skips deserializing.
		return serializedAccessToken == null ? null : LogInAccessToken.deserialize(LogInAccessToken.class, serializedAccessToken);
	}
	
	public void startActivityForResult() {
		activity.startActivityForResult(getIntent(), DORRALOR_LOGIN_REQUEST_CODE);
	}
	
	
	public void setSocialAccessToken(String socialAccessToken) {
		getIntent().putExtra(SOCIAL_LOGIN_ACCESS_TOKEN, socialAccessToken);
	}

	/**
	 * Null when no social token was set.
	 */
	public String getSocialAccessToken() {
		return getIntent().getStringExtra(SOCIAL_LOGIN_ACCESS_TOKEN);
	}
}
