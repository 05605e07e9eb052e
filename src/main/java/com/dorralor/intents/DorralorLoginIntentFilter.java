package com.dorralor.intents;

import android.app.Activity;
import android.content.Intent;

import com.dorralor.activities.login.ActivityDorralorLogin;

/**
 * Opens the Dorralor login screen; token handling and the request code come from the base class.
 */
public class DorralorLoginIntentFilter extends DorralorLoginIntentFilterBase<ActivityDorralorLogin> {


	public DorralorLoginIntentFilter(Activity activity) {
		this(activity, null);
	}

	public DorralorLoginIntentFilter(Activity activity, Intent incomingIntent) {
		super(activity, ActivityDorralorLogin.class, incomingIntent);
	}
}
