/*
 * Builds or reads the intent that opens ActivityComments. It carries a single online phrame id as
 * an extra and starts the activity with request code 1234, which the caller's result handler
 * matches to spot the reply.
 */
package com.dorralor.intents;

import android.app.Activity;
import android.content.Intent;

import com.dorralor.activities.ActivityComments;
import com.dorralor.intents.base.IntentFilterBase;

public class CommentsIntentFilter extends IntentFilterBase<ActivityComments> {
	public static final int REQUEST_CODE = 1234;

	private Activity activity;

	public CommentsIntentFilter(Activity activity) {
		this(activity, null);
	}

	public CommentsIntentFilter(Activity activity, Intent incomingIntent) {
		super(activity, ActivityComments.class, incomingIntent);
		this.activity = activity;
	}
	
	public void startActivityForResult() {
		activity.startActivityForResult(getIntent(), REQUEST_CODE);
	}

	public static final String ONLINE_PHRAME = "onlinePhrame";

	public void setOnlinePhrameId(Long onlinePhrameId) {
		this.getIntent().putExtra(ONLINE_PHRAME, onlinePhrameId);
	}

	public Long getOnlinePhrameId() {
		// An id that was never set, or was set to null, reads back as -1.
		return this.getIntent().getLongExtra(ONLINE_PHRAME, -1);
	}
}
