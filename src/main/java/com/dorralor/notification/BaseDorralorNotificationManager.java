/*
 * Builds notifications through one shared builder field and posts them under one of two fixed ids:
 * a progress id for the ongoing progress bar and a persistent id for result and error
 * notifications. Each show method replaces the stored builder, and updateProgressNotification
 * edits whichever builder was stored last. So showProgressNotification must run before any
 * progress update, and a progress update made after a result notification would change that
 * result's builder instead. Subclasses supply the texts, images and intents and decide when each
 * step runs.
 */
package com.dorralor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.uploading.DorralorNotificationBuilder;

public class BaseDorralorNotificationManager {

    private NotificationManager notificationManager;
    /**
     * Last builder created by any show method; the progress update path keeps changing this same
     * instance rather than building a new one.
     */
    private DorralorNotificationBuilder notificationBuilder;
    /**
     * Passing the same id to notify again replaces the shown notification instead of adding
     * another.
     */
    private int progressNotificationId;
    private int persistentNotificationId;

    protected BaseDorralorNotificationManager(NotificationManager notificationManager, int progressNotificationId, int persistentNotificationId) {
        this.notificationManager = notificationManager;
        this.progressNotificationId = progressNotificationId;
        this.persistentNotificationId = persistentNotificationId;
    }

    /**
     * Builds but does not post the notification, so the caller can hand it to startForeground
     * itself. It starts as an ongoing, indeterminate bar at 0 of 100.
     */
    protected Notification showProgressNotification(Context context, CompactPhrame compactPhrame, String title, String description) {
        notificationBuilder = new DorralorNotificationBuilder(context, null)
                .initialize(compactPhrame, title, description).setOngoing(true).setProgress(100, 0, true);
        return notificationBuilder.build();
    }

    protected Notification showProgressNotification(Context context, String title, String description) {
        notificationBuilder = new DorralorNotificationBuilder(context, null)
                .initialize(title, description).setOngoing(true).setProgress(100, 0, true);
        return notificationBuilder.build();
    }

    /**
     * The bar's maximum is fixed at 100, so progress is a percentage: 40 with preparing false
     * shows 40%, while preparing true shows an indeterminate bar and ignores the value.
     */
    protected void updateProgressNotification(String text, int progress, boolean preparing) {
        notificationBuilder.setContentText(text).setProgress(100, progress, preparing);
        updateProgressNotification();
    }

    /**
     * The same tap intent serves as the tap action and the content intent. With auto cancel off,
     * the notification stays after it is tapped.
     */
    protected void showBigPictureNotification(Context context, CompactPhrame compactPhrame, String title, String description,
                                              PendingIntent notificationTapIntent, PendingIntent shareActionIntent) {
        notificationBuilder = new DorralorNotificationBuilder(context, null)
                .initializeBigPicture(compactPhrame, title, description)
                .addNotificationTapAction(notificationTapIntent)
                .addShareAction(shareActionIntent)
                .setAutoCancel(false).setContentIntent(notificationTapIntent);
        updatePersistentNotification();
    }

    protected void showPhrameNotification(Context context, CompactPhrame compactPhrame, String title, String description, PendingIntent pendingIntent) {

        notificationBuilder =
                new DorralorNotificationBuilder(context, null)
                        .initialize(compactPhrame, title, description)
                        .setAutoCancel(false).setContentIntent(pendingIntent);
        updatePersistentNotification();
    }

    /**
     * No content intent is set here, so tapping this notification opens nothing.
     */
    protected void showPhrameNotification(Context context, CompactPhrame compactPhrame, String title, String description) {

        notificationBuilder =
                new DorralorNotificationBuilder(context, null).initialize(compactPhrame, title, description);
        updatePersistentNotification();
    }

    protected void showTextNotification(Context context, String title, String description) {

        notificationBuilder =
                new DorralorNotificationBuilder(context, null).initialize(title, description);
        updatePersistentNotification();
    }

    private void updateProgressNotification() {

        Notification notification = notificationBuilder.build();
        notificationManager.notify(progressNotificationId, notification);
    }

    /**
     * Result notifications share one id, so each new result replaces the previous one.
     */
    private void updatePersistentNotification() {

        Notification notification = notificationBuilder.build();
        notificationManager.notify(persistentNotificationId, notification);
    }

    protected int getProgressNotificationId() {
        return progressNotificationId;
    }

    protected int getPersistentNotificationId() {
        return persistentNotificationId;
    }
}
