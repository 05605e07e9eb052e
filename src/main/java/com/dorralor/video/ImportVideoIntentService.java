/*
 * Runs one video import per received intent. It reads the URI, time range and frame count from the
 * extras, shows a progress notification named after the video, and forwards each progress value
 * from the importer to that notification. The import call blocks, which works here because an
 * IntentService handles each intent on its own worker thread. A finished import ends in a
 * notification built from the saved CompactPhrame, and an IOException ends in an error
 * notification instead.
 */
package com.dorralor.video;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.notification.ImportVideoNotificationManager;

import ext.java.listeners.ProgressListener;

import java.io.IOException;

public class ImportVideoIntentService extends IntentService {

    private VideoImporter videoImporter;

    public ImportVideoIntentService() {
        super(ImportVideoIntentService.class.getSimpleName());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // The importer is fetched from Providers on each start request, with the service itself
        // passed as the Context.
        videoImporter = Providers.getVideoImporter(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        IntentVideoImport intentVideoImport = new IntentVideoImport(intent);

        Uri videoUri = intentVideoImport.getVideoUri();
        int start = intentVideoImport.getStart();
        int stop = intentVideoImport.getStop();
        int frames = intentVideoImport.getFrames();

        IntentVideoUri intentVideoUri = new IntentVideoUri(this, videoUri);

        final ImportVideoNotificationManager notificationManager = new ImportVideoNotificationManager(this, intentVideoUri.getVideoName(), Providers.getRandom().nextInt(), Providers.getRandom().nextInt());
        notificationManager.startProgressingNotification();
        notificationManager.updateProgressNotification(0, true);

        try {
            // start and stop are milliseconds passed on unchanged, and extras that were never set
            // arrive here as -1.
            CompactPhrame compactPhrame = videoImporter.syncImportToGallery(intentVideoUri, start, stop, frames, new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    Config.logDebug("Video Importing progress : " + progress);
                    notificationManager.updateProgressNotification(progress, false);
                }
            });

            Config.logDebug("Video importing finish");
            notificationManager.showFinishNotification(compactPhrame);
        } catch (IOException e) {
            e.printStackTrace();

            notificationManager.showErrorNotification();
        }
    }
}
