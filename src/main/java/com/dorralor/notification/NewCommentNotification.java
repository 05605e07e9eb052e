/*
 * Push notification for a new comment. Tapping opens the home screen on the Activities section in
 * a new task, and the message is built from the comment string and the sender's user name.
 */
package com.dorralor.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.dorralor.R;
import com.dorralor.intents.home.HomeFragmentIntentFilter;
import com.dorralor.ui.actionbar.NavigationMenuItemType;

import galtalia.entities.pushes.android.GcmNotification;

public class NewCommentNotification extends NotificationBase {

    public NewCommentNotification(Context context, GcmNotification gcmNotification) {
        super(context, gcmNotification);
    }

    @Override
    public PendingIntent getIntent() {
        HomeFragmentIntentFilter intentFilter = new HomeFragmentIntentFilter(context);
        intentFilter.setFragmentToLoad(NavigationMenuItemType.Activities);
        intentFilter.setNewTask();
        // Request code 0 with FLAG_UPDATE_CURRENT means a later matching pending intent updates
        // this one's extras instead of creating a separate one.
        return PendingIntent.getActivity(context, 0, intentFilter.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getMessage() {
        // getSenderInfo parses the push payload on first use, so the sender's user name comes from
        // that JSON.
        return context.getString(R.string.gcm_message_new_comment, getSenderInfo().userName);
    }
}
