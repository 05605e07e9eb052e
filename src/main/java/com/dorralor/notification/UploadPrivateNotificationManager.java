/*
 * Drives the notifications of a private phrame upload service. It is created through build, then
 * startUploadNotification makes the service foreground with a progress bar and
 * updateUploadNotification moves it along. It ends with finishUploadNotification, which posts a
 * big picture result whose tap and share action both open a share intent, or with
 * showErrorNotification. The phrame and its description, fixed at creation, give the image and the
 * title for every step.
 */
package com.dorralor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.sharing.SharePrivatePhrameIntent;

import ext.android.extensions.AndroidExtensionMethods;

import galtalia.entities.phrame.PrivatePhrame;

public class UploadPrivateNotificationManager extends BaseDorralorNotificationManager {

    private Service service;
    private CompactPhrame compactPhrame;
    private String phrameDescription;
    /**
     * Used only for the null-or-empty check on the description that picks each title.
     */
    private AndroidExtensionMethods stringExtensions = new AndroidExtensionMethods();

    protected UploadPrivateNotificationManager(Service service, NotificationManager notificationManager,
                                               int progressNotificationId, int persistentNotificationId, CompactPhrame compactPhrame,
                                               String phrameDescription) {
        super(notificationManager, progressNotificationId, persistentNotificationId);
        this.service = service;
        this.compactPhrame = compactPhrame;
        this.phrameDescription = phrameDescription;
    }

    /**
     * Gets the system NotificationManager from the service, so callers need only the ids and the
     * phrame data.
     */
    public static UploadPrivateNotificationManager build(Service service, int progressNotificationId, int persistentNotificationId,
                                                         CompactPhrame compactPhrame, String phrameDescription) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        return new UploadPrivateNotificationManager(service, notificationManager, progressNotificationId,
                persistentNotificationId, compactPhrame, phrameDescription);
    }

    public void startUploadNotification() {
        // A null or empty description falls back to the app name. The same rule is repeated in the
        // finish and error notifications, so all three titles match.
        String title = stringExtensions.extendString(phrameDescription).isNullOrEmpty() ? service.getString(R.string.app_name) : phrameDescription;
        String description = service.getString(R.string.upload_starting);
        Notification progressNotification = showProgressNotification(service, compactPhrame, title, description);
        // The foreground notification uses the progress id, so updateUploadNotification changes
        // this same entry.
        service.startForeground(getProgressNotificationId(), progressNotification);
    }

    /**
     * preparing chooses both the text, upload_preparing or upload_in_progress, and an
     * indeterminate bar; otherwise progress is shown as a percentage of 100.
     */
    public void updateUploadNotification(boolean preparing, int progress) {
        String text = service.getString(preparing ? R.string.upload_preparing : R.string.upload_in_progress);
        updateProgressNotification(text, progress, preparing);
    }

    public void finishUploadNotification(PrivatePhrame privatePhrame) {
        String title = stringExtensions.extendString(phrameDescription).isNullOrEmpty() ? service.getString(R.string.app_name) : phrameDescription;
        String description = service.getString(R.string.touch_to_share);
        // The share link is built from the web routes and the uploaded phrame's id.
        SharePrivatePhrameIntent shareIntent = new SharePrivatePhrameIntent(service, Providers.getWebRoutes(), privatePhrame.getId());

        // The request code is the phrame's hash code, so uploads of phrames with different hash
        // codes keep separate pending intents instead of overwriting one another under
        // FLAG_UPDATE_CURRENT.
        PendingIntent pending = PendingIntent.getActivity(service, compactPhrame.hashCode(),
                shareIntent.getShareIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

        // The same pending intent is passed as both the tap intent and the share action.
        showBigPictureNotification(service, compactPhrame, title, description, pending, pending);
    }

    public void showErrorNotification() {
        String title = stringExtensions.extendString(phrameDescription).isNullOrEmpty() ? service.getString(R.string.app_name) : phrameDescription;
        String description = service.getString(R.string.generic_error_message);
        // The error is shown with the phrame image but no tap intent, on the persistent id.
        showPhrameNotification(service, compactPhrame, title, description);
    }
}
