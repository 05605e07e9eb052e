/*
 * Push notification for a new follower. Tapping opens the home screen in a new task, with no
 * section chosen, and the message inserts the sender's user name into the follower string.
 */
package com.dorralor.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.dorralor.R;
import com.dorralor.intents.home.HomeIntentFilter;

import galtalia.entities.pushes.android.GcmNotification;

public class NewFollowerNotification extends NotificationBase {

    public NewFollowerNotification(Context context, GcmNotification gcmNotification) {
        super(context, gcmNotification);
    }

    @Override
    public PendingIntent getIntent() {
        HomeIntentFilter intentFilter = new HomeIntentFilter(context);
        intentFilter.setNewTask();
        // Request code 0 with FLAG_UPDATE_CURRENT lets a later matching pending intent overwrite
        // this one's extras.
        return PendingIntent.getActivity(context, 0, intentFilter.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getMessage() {
        return context.getString(R.string.gcm_message_new_follower, getSenderInfo().userName);
    }
}
