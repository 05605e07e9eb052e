/*
 * Intent holder for any ActivityBase target that carries an online phrame id as a long extra.
 */
package com.dorralor.intents;

import android.content.Context;
import android.content.Intent;

import com.dorralor.activities.ActivityBase;
import com.dorralor.intents.base.IntentFilterBase;

public class OnlinePhrameIntentFilter<T extends ActivityBase> extends IntentFilterBase<T> {
	/**
	 * Takes only a context and the target class, with no incoming intent.
	 */
	public OnlinePhrameIntentFilter(Context context, Class<T> targetClass) {
		super(context, targetClass);
	}
	
	public OnlinePhrameIntentFilter(ActivityBase activity, Class<T> activityClass, Intent incomingIntent) {
		super(activity, activityClass, incomingIntent);
	}

	public static final String ONLINE_PHRAME = "onlinePhrame";

	public void setOnlinePhrameId(Long onlinePhrameId) {
		this.getIntent().putExtra(ONLINE_PHRAME, onlinePhrameId);
	}

	public Long getOnlinePhrameId() {
		// Reads back -1 when no id was set or the id was null.
		return this.getIntent().getLongExtra(ONLINE_PHRAME, -1);
	}
}
