/*
 * Maps an incoming push to its notification type by the push code. Each known code creates the
 * matching NotificationBase subclass, which supplies the tap intent and the message.
 */
package com.dorralor.notification;

import android.content.Context;

import galtalia.entities.pushes.android.GcmNotification;

public class NotificationBuilder {

    private Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public NotificationBase getDorralorNotification(GcmNotification gcmNotification) {
        NotificationBase result;

        // Five codes are handled. Any other code falls to the default and returns null, so callers
        // must check for null before they use the result.
        switch (gcmNotification.code) {
            case NewPost:
                result = new NewPostNotification(context, gcmNotification);
                break;
            case NewUser:
                result = new NewUserNotification(context, gcmNotification);
                break;
            case NewComment:
                result = new NewCommentNotification(context, gcmNotification);
                break;
            case NewLike:
                result = new NewLikeNotification(context, gcmNotification);
                break;
            case NewFollower:
                result = new NewFollowerNotification(context, gcmNotification);
                break;
            default:
                result = null;
        }
        return result;
    }
}
