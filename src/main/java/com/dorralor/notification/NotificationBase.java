/*
 * Base for push notification types. It holds the context and the raw push, parses the sender info
 * from the push's serialized JSON, and leaves the tap intent and the message text to each
 * subclass.
 */
package com.dorralor.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.google.gson.Gson;

import galtalia.entities.pushes.android.GcmNotification;
import galtalia.entities.pushes.android.GcmNotificationSenderInfo;

public abstract class NotificationBase {

    protected Context context;
    protected GcmNotification gcmNotification;
    private GcmNotificationSenderInfo gcmNotificationSenderInfo;

    public NotificationBase(Context context, GcmNotification gcmNotification) {
        this.context = context;
        this.gcmNotification = gcmNotification;
    }

    /**
     * Parses serializedContent with Gson on the first call and caches the result. Later calls
     * return the same object and do not parse again.
     */
    public GcmNotificationSenderInfo getSenderInfo() {
        if (gcmNotificationSenderInfo == null) {
            gcmNotificationSenderInfo = new Gson().fromJson(gcmNotification.serializedContent, GcmNotificationSenderInfo.class);
        }
        return gcmNotificationSenderInfo;
    }

    public abstract PendingIntent getIntent();

    public abstract String getMessage();
}
