/*
 * Drives the notifications of a video import service. startProgressingNotification shows the
 * progress bar and makes the service foreground, updateProgressNotification changes its text and
 * value, and the import ends with a finish or an error notification on the persistent id. The
 * title is chosen once at start and reused by both end notifications.
 */
package com.dorralor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import com.dorralor.R;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.OnVideoImportedIntentBuilder;

public class ImportVideoNotificationManager extends BaseDorralorNotificationManager {

    private final Service service;
    private String videoName;
    /**
     * Set only by startProgressingNotification; if that never ran, the finish and error
     * notifications get a null title.
     */
    private String title;

    public ImportVideoNotificationManager(Service service, String videoName, int progressNotificationId, int persistentNotificationId) {

        super((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE),
                progressNotificationId, persistentNotificationId);
        this.service = service;
        this.videoName = videoName;
    }

    public void startProgressingNotification() {

        // Without a video name the app name is used as the title.
        title = videoName == null ? service.getString(R.string.app_name) : videoName;
        String description = service.getString(R.string.importing_video);
        Notification progressNotification = showProgressNotification(service, title, description);
        // The service is tied to the progress notification id, so later progress updates change
        // that same foreground notification.
        service.startForeground(getProgressNotificationId(), progressNotification);
    }

    public void updateProgressNotification(int progress, boolean indeterminate)
    {
        // The indeterminate phase shows the import_video string, and the counting phase shows
        // importing_video.
        String text = service.getString(indeterminate ? R.string.import_video : R.string.importing_video);
        updateProgressNotification(text, progress, indeterminate);
    }

    public void showFinishNotification(CompactPhrame compactPhrame)
    {
        String description = service.getString(R.string.generic_open);

        OnVideoImportedIntentBuilder onVideoImportedIntentBuilder = new OnVideoImportedIntentBuilder(service);
        // Tapping the result opens the intent that OnVideoImportedIntentBuilder builds for this
        // phrame.
        showPhrameNotification(service, compactPhrame, title, description,
                onVideoImportedIntentBuilder.build(compactPhrame));
    }

    public void showErrorNotification()
    {
        String description = service.getString(R.string.generic_error_message);
        showTextNotification(service, title, description);
    }
}
