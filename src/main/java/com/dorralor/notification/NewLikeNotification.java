/*
 * Push notification for a new like. Tapping opens the home screen on the Activities section, and
 * the message inserts the sender's user name into the like string.
 */
package com.dorralor.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.dorralor.R;
import com.dorralor.intents.home.HomeFragmentIntentFilter;
import com.dorralor.ui.actionbar.NavigationMenuItemType;

import galtalia.entities.pushes.android.GcmNotification;

public class NewLikeNotification extends NotificationBase {

    public NewLikeNotification(Context context, GcmNotification gcmNotification) {
        super(context, gcmNotification);
    }

    @Override
    public PendingIntent getIntent() {
        // The buildNewTask factory takes the place of constructing the filter and then setting the
        // section and new task flag step by step.
        HomeFragmentIntentFilter intentFilter = HomeFragmentIntentFilter.buildNewTask(context, NavigationMenuItemType.Activities);
        // The fixed request code 0 means matching pending intents are shared and updated.
        return PendingIntent.getActivity(context, 0, intentFilter.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getMessage() {
        return context.getString(R.string.gcm_message_new_like, getSenderInfo().userName);
    }
}
