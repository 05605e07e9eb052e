/*
 * Push notification for a new post. Tapping opens the sender's wall in a new task, and the message
 * inserts the sender's user name into the new phrame string.
 */
package com.dorralor.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.dorralor.R;
import com.dorralor.intents.home.HomeWallUserIntentFilter;

import galtalia.entities.pushes.android.GcmNotification;

public class NewPostNotification extends NotificationBase {

    public NewPostNotification(Context context, GcmNotification gcmNotification) {
        super(context, gcmNotification);
    }

    @Override
    public PendingIntent getIntent() {
        HomeWallUserIntentFilter intentFilter = new HomeWallUserIntentFilter(context);
        // The sender's user id chooses whose wall opens, so the payload must hold that sender's
        // data.
        intentFilter.setParameters(getSenderInfo().userId);
        intentFilter.setNewTask();
        // Request code 0 with FLAG_UPDATE_CURRENT means a later post's intent updates an existing
        // matching one.
        return PendingIntent.getActivity(context, 0, intentFilter.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getMessage() {
        return context.getString(R.string.gcm_message_new_phrame, getSenderInfo().userName);
    }
}
