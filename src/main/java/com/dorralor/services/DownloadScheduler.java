/*
 * Starts downloads and tracks each running downloader in a map keyed by its item. A downloader
 * removes its own entry when it reports finish, error or cancel. Callers check hasFreeWorkers,
 * which is true while fewer than NUM_OF_WORKERS entries exist, before calling addScheduler.
 * Cancelling only asks a downloader to stop, and the entry leaves through that callback. All map
 * access goes through this object's lock.
 */
package com.dorralor.services;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.providers.PublicPhrameDownloader;
import com.dorralor.wall.RefreshableProgressListener;

import ext.java.listeners.ProgressListener;

import java.util.HashMap;

import galtalia.entities.phrame.OnlinePhrame;

public class DownloadScheduler {
    public static final int NUM_OF_WORKERS = 3;
    /**
     * Keys are the item objects themselves, whereas the service keys its own map by id.
     */
    public HashMap<OnlinePhrame, PublicPhrameDownloader> workers = new HashMap<OnlinePhrame, PublicPhrameDownloader>();
    private ActivityBase activityBase;

    public DownloadScheduler(ActivityBase activityBase) {
        this.activityBase = activityBase;
    }

    public synchronized boolean hasFreeWorkers() {
        return workers.size() < NUM_OF_WORKERS;
    }

    public synchronized boolean addScheduler(final OnlinePhrame onlinePhrame, RefreshableProgressListener<CompactPhrame> refreshableProgressListener) {
        if (workers.size() > NUM_OF_WORKERS) {
            return false;
        }
        Config.logDebug("Worker started online phrame : " + onlinePhrame.getId());
        PublicPhrameDownloader publicDorralorDownloader = Providers.getPublicDorralorDownloader(activityBase);
        // The control listener is attached before the download starts, so no terminal event can be
        // missed.
        publicDorralorDownloader.addControlProgressListener(new ProgressListener<Void>() {
            @Override
            public void onFinish(Void object) {
                removeMySelf();
            }

            @Override
            public void onError(Throwable exception) {
                removeMySelf();
            }

            @Override
            public void onCancel() {
                removeMySelf();
            }

            private void removeMySelf() {
                Config.logDebug("Worker finished online phrame : " + onlinePhrame.getId());
                // Runs for finish, error and cancel alike, so a worker slot is always freed. It
                // runs on the downloader's thread, so it takes the scheduler's lock.
                synchronized (DownloadScheduler.this) {
                    workers.remove(onlinePhrame);
                }
            }
        });
        // The entry is put before download() is called, so a terminal callback fired during that
        // call finds the entry and frees the slot instead of leaving it held.
        workers.put(onlinePhrame, publicDorralorDownloader);
        publicDorralorDownloader.download(onlinePhrame, refreshableProgressListener);
        return true;
    }

    public synchronized void cancelDownload(OnlinePhrame onlinePhrame) {
        PublicPhrameDownloader publicPhrameDownloader = workers.get(onlinePhrame);
        // Items that are not running are ignored. The worker map shrinks only when the
        // downloader's callback fires.
        if (publicPhrameDownloader != null)
            publicPhrameDownloader.cancel();
    }

    public synchronized void cancelAllDownloads() {
        for (PublicPhrameDownloader pd : workers.values()) {
            if (pd != null) {
                pd.cancel();
            }
        }
    }
}
