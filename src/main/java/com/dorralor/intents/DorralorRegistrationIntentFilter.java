/*
 * Opens ActivityUserRegistration with the login base, so it shares its token extras and request
 * code 4333 with the login screen.
 */
package com.dorralor.intents;

import android.app.Activity;
import android.content.Intent;

import com.dorralor.activities.login.ActivityUserRegistration;

public class DorralorRegistrationIntentFilter extends DorralorLoginIntentFilterBase<ActivityUserRegistration> {

	public DorralorRegistrationIntentFilter(Activity activity) {
		this(activity, null);
	}

	public DorralorRegistrationIntentFilter(Activity activity, Intent incomingIntent) {
		super(activity, ActivityUserRegistration.class, incomingIntent);
	}
}
