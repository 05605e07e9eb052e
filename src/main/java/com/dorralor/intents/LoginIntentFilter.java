/*
 * Opens ActivityLogin for a result with request code 4321, the same value as
 * IntentCodes.LOGIN_REQUEST_CODE, so a handler may check either constant.
 */
package com.dorralor.intents;

import android.app.Activity;
import android.content.Intent;

import com.dorralor.activities.login.ActivityLogin;
import com.dorralor.intents.base.IntentFilterBase;

public class LoginIntentFilter extends IntentFilterBase<ActivityLogin> {
	public static final int LOGIN_REQUEST_CODE = 4321;

	private Activity activity;

	public LoginIntentFilter(Activity activity) {
		this(activity, null);
	}

	public LoginIntentFilter(Activity activity, Intent incomingIntent) {
		super(activity, ActivityLogin.class, incomingIntent);
		this.activity = activity;
	}
	
	public void startActivityForResult() {
		activity.startActivityForResult(getIntent(), LOGIN_REQUEST_CODE);
	}
}
