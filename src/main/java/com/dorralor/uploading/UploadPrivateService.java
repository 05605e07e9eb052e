package com.dorralor.uploading;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.uploading.UploadPrivateIntentFilter;
import com.dorralor.notification.UploadPrivateNotificationManager;

import ext.java.threading.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import galtalia.entities.phrame.PrivatePhrame;

/**
 * Queues private uploads and runs them one at a time on a background thread, stopping itself once
 * the queue is empty.
 */
public class UploadPrivateService extends Service {

    public boolean isRunning;

    List<UploadPrivatePhrameTask> uploadTaskBuffer = new ArrayList<>();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UploadPrivateIntentFilter uploadPrivateIntentFilter = new UploadPrivateIntentFilter(intent);

        File compactPhrameFile = uploadPrivateIntentFilter.getCompactPhrameFile();
        CompactPhrame compactPhrame = new CompactPhrame(compactPhrameFile);

        // Each command gets a random notification id, so separate uploads normally get separate
        // notifications.
        int persistentNotificationId = Providers.getRandom().nextInt();
        UploadPrivateNotificationManager uploadPrivateNotificationManager = UploadPrivateNotificationManager.build(this, startId, persistentNotificationId, compactPhrame, uploadPrivateIntentFilter.getDescription());
        UploadPrivatePhrameTask uploadTask = new UploadPrivatePhrameTask(Providers.getProxy(), uploadPrivateIntentFilter.getUploadInfo(), compactPhrameFile, uploadPrivateNotificationManager, Providers.getDorralorConverter(this),
                Providers.getMyPrivateDorralorCache(this), Providers.getUploadingController(this));

        // Putting it to buffer before start
        uploadTaskBuffer.add(uploadTask);

        // A thread is only started when none is running; otherwise the running thread picks this
        // task up when it finishes its current one.
        if (!isRunning())
            startThread();

        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the upload is retried.
        return Service.START_REDELIVER_INTENT;
    }

    public synchronized boolean isRunning() {
        return isRunning;
    }

    // If the buffer is empty, stopSelf(), otherwise runs the next task on a new thread
    public synchronized void startThread() {
        if (uploadTaskBuffer.isEmpty()) {
            isRunning = false;
            stopSelf();
        } else {
            final UploadPrivatePhrameTask uploadTask = uploadTaskBuffer.get(0);
            // The task's own notifications, not those of the latest command
            final UploadPrivateNotificationManager uploadPrivateNotificationManager = uploadTask.getUploadPrivateNotificationManager();
            // Removing task from buffer before start
            uploadTaskBuffer.remove(0);

            // Each worker thread starts the next one after its task finishes, so queued uploads
            // run serially. The flag is set here, so a command arriving before the thread runs
            // queues its task instead of starting a second thread.
            isRunning = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadPrivateNotificationManager.startUploadNotification();
                    uploadTask.compressAndUploadPhrame(new Callback<PrivatePhrame>() {
                        @Override
                        public void whenReady(PrivatePhrame privatePhrame) {
                            try {
                                if (privatePhrame == null) {
                                    uploadPrivateNotificationManager.showErrorNotification();
                                } else {
                                    uploadPrivateNotificationManager.finishUploadNotification(privatePhrame);
                                }
                            } catch (Exception e) {
                                Config.logError(e);
                            }
                        }
                    });

                    startThread();
                }
            }).start();
        }
    }

}
