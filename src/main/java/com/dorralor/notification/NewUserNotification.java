/*
 * Push notification for a new user. Tapping opens the home screen in a new task, and the message
 * inserts the sender's user name into the new user string.
 */
package com.dorralor.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.dorralor.R;
import com.dorralor.intents.home.HomeIntentFilter;

import galtalia.entities.pushes.android.GcmNotification;

public class NewUserNotification extends NotificationBase {

    public NewUserNotification(Context context, GcmNotification gcmNotification) {
        super(context, gcmNotification);
    }

    @Override
    public PendingIntent getIntent() {
        HomeIntentFilter intentFilter = new HomeIntentFilter(context);
        intentFilter.setNewTask();
        // The fixed request code 0 with FLAG_UPDATE_CURRENT makes matching pending intents share
        // and update one entry.
        return PendingIntent.getActivity(context, 0, intentFilter.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getMessage() {
        return context.getString(R.string.gcm_message_new_user, getSenderInfo().userName);
    }
}
