/*
 * A bound Android service that downloads requested items through a DownloadScheduler, polling its
 * queue from its own thread. An item moves from onlineDorralorToDownload, newest first, into
 * onlineDorralorInDownload, which is keyed by id and holds the item's progress listener. It leaves
 * that map when the download finishes, fails or is cancelled, and a cancelled item waits in
 * onlineDorralorToCancel meanwhile. Clients get the instance through LocalBinder, must pass a
 * scheduler via onCreate before onResume starts the thread, and call onPause to stop it. The
 * service's lock guards the collections and is also taken by the download callbacks. Each status
 * change goes to the optional IOnNetOnlinePhrameStatusChanged.
 */
package com.dorralor.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorralor.Config;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.wall.RefreshableProgressListener;
import com.dorralor.wall.TwoPhasesRefreshableProgressListener;

import ext.java.listeners.ProgressListener;

import java.util.HashMap;
import java.util.LinkedList;

import galtalia.entities.phrame.OnlinePhrame;

public class WallDownloadService extends Service {

    private LinkedList<OnlinePhrame> onlineDorralorToDownload = new LinkedList<OnlinePhrame>();
    private LinkedList<OnlinePhrame> onlineDorralorToCancel = new LinkedList<>();
    private HashMap<Long, TwoPhasesRefreshableProgressListener> onlineDorralorInDownload = new HashMap<Long, TwoPhasesRefreshableProgressListener>();
    private DownloadScheduler downloadScheduler;

    private Thread workerThread;
    private final IBinder mBinder = new LocalBinder();
    private IOnNetOnlinePhrameStatusChanged onNetOnlinePhrameStatusChanged;
    /**
     * Count of running downloads: incremented for each started download and decremented in
     * finish(); it is only logged here.
     */
    int numOfDownloader = 0;

    /**
     * Looks the item up by id, so it returns null for an item that is not currently downloading.
     */
    public synchronized RefreshableProgressListener getRefreshableProgressListener(OnlinePhrame onlinePhrame) {
        return onlineDorralorInDownload.get(onlinePhrame.getId());
    }

    public class LocalBinder extends Binder {
        public WallDownloadService getService() {
            return WallDownloadService.this;
        }
    }

    public WallDownloadService() {
    }

    /**
     * This overload takes the scheduler as an argument, so Android never calls it. The caller must
     * invoke it before onResume.
     */
    public void onCreate(DownloadScheduler downloadScheduler) {
        this.downloadScheduler = downloadScheduler;
    }

    public void setOnNetOnlinePhrameStatusChanged(IOnNetOnlinePhrameStatusChanged onNetOnlinePhrameStatusChanged) {
        this.onNetOnlinePhrameStatusChanged = onNetOnlinePhrameStatusChanged;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public synchronized void onResume() {
        Config.logDebug("Wall download service starting...");
        // Starts a download only when the queue is non-empty and a worker slot is free; otherwise
        // it sleeps one second and polls again.
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (!onlineDorralorToDownload.isEmpty() && downloadScheduler.hasFreeWorkers()) {
                            downloadFirstInTheQueue();
                        } else {
                            Thread.sleep(1000);
                        }
                    }
                    catch (InterruptedException e) {
                        // interrupted by onPause: stop this worker
                        return;
                    }
                    catch (Throwable e) {
                        // Any other failure is printed, and the loop keeps polling.
                        e.printStackTrace();
                    }
                }
            }
        });
        workerThread.start();
    }

    /**
     * If the thread is interrupted while it is not sleeping, the interrupt flag stays set and its
     * next sleep throws at once, so the thread still stops within one loop pass.
     */
    public synchronized void onPause() {
        // Clears the queues but leaves onlineDorralorInDownload to be emptied by the cancel
        // callbacks.
        workerThread.interrupt();
        for(Long id: onlineDorralorInDownload.keySet()) {
            Config.logDebug("Wall download online id still to download : " + id);
        }
        // Queued items are dropped here without a status notification.
        onlineDorralorToDownload.clear();
        onlineDorralorToCancel.clear();

        if (downloadScheduler != null) {
            downloadScheduler.cancelAllDownloads();
        }

        Config.logDebug("Wall download service paused!");
    }

    public synchronized boolean isInDownloadQueue(OnlinePhrame onlinePhrame) {
        // Queued items are compared as objects, while in-progress items are compared by id.
        return onlineDorralorToDownload.contains(onlinePhrame) || onlineDorralorInDownload.containsKey(onlinePhrame.getId());
    }

    public synchronized boolean isCanceling(OnlinePhrame onlinePhrame) {
        // True from a cancel request on a running download until that download's finish() removes
        // it.
        return onlineDorralorToCancel.contains(onlinePhrame);
    }

    public synchronized void cancelDownloadRequest(OnlinePhrame onlinePhrame) {
        // try remove from queue
        boolean removedFromQueue = onlineDorralorToDownload.remove(onlinePhrame);
        // A queued item never reached the scheduler, so removing it from the queue is the whole
        // cancel.
        if (removedFromQueue) {
            if (onNetOnlinePhrameStatusChanged != null) {
                onNetOnlinePhrameStatusChanged.notifyItemChanged(onlinePhrame);
            }
            return;
        }
        // try cancel if in progress
        if (onlineDorralorInDownload.containsKey(onlinePhrame.getId())) {
            // Only ids present in onlineDorralorInDownload reach this point, and finish() later
            // clears this entry. An item in neither collection is left untouched.
            onlineDorralorToCancel.add(onlinePhrame);
            if (downloadScheduler != null) {
                downloadScheduler.cancelDownload(onlinePhrame);
            }
        }
    }

    public synchronized void putDownloadRequest(OnlinePhrame onlinePhrame) {
        // if already in queue, remove
        if (onlineDorralorToDownload.contains(onlinePhrame)) {
            // Re-requesting moves an item to the front: with queue [A, B], requesting B gives [B,
            // A], so the latest request downloads next.
            onlineDorralorToDownload.remove(onlinePhrame);
        }
        // add to front of list
        onlineDorralorToDownload.addFirst(onlinePhrame);
        if (onNetOnlinePhrameStatusChanged != null) {
            onNetOnlinePhrameStatusChanged.notifyItemChanged(onlinePhrame);
        }
    }

    /**
     * Called by the worker loop after it has seen a non-empty queue and a free slot.
     */
    public synchronized void downloadFirstInTheQueue() {
        final OnlinePhrame onlinePhrame = onlineDorralorToDownload.removeFirst();
        if (onlinePhrame == null) return;
        numOfDownloader++;
        Config.logDebug("Num of downloader ++");
        TwoPhasesRefreshableProgressListener<CompactPhrame> refreshableProgressListener = new TwoPhasesRefreshableProgressListener<CompactPhrame>(new ProgressListener<CompactPhrame>() {
            @Override
            public void onStart() {
                if (onNetOnlinePhrameStatusChanged != null) {
                    onNetOnlinePhrameStatusChanged.notifyItemChanged(onlinePhrame);
                }
            }

            @Override
            public void onFinish(CompactPhrame compactPhrame) {
                finish();
            }

            @Override
            public void onError(Throwable exception) {
                // An error is logged, then cleaned up the same way as a normal finish.
                Config.logError(exception);
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            // Shared by finish, error and cancel, so the item leaves both the in-download map and
            // the cancel list. It runs on the downloader's thread, so it takes the service's lock.
            public void finish() {
                synchronized (WallDownloadService.this) {
                    numOfDownloader--;
                    Config.logDebug("Num of downloader --");
                    onlineDorralorInDownload.remove(onlinePhrame.getId());
                    onlineDorralorToCancel.remove(onlinePhrame);
                    if (onNetOnlinePhrameStatusChanged != null) {
                        onNetOnlinePhrameStatusChanged.notifyItemChanged(onlinePhrame);
                    }
                }
            };
        });

        // The entry is put before addScheduler, so a finish() arriving during or after that call
        // finds the entry to remove. On this thread it gets in through the reentrant lock; on
        // another thread it waits until this method returns.
        onlineDorralorInDownload.put(onlinePhrame.getId(), refreshableProgressListener);
        boolean addedToScheduler = downloadScheduler.addScheduler(onlinePhrame, refreshableProgressListener);
        // On rejection the entry remains in onlineDorralorInDownload and is not queued again.
        if(!addedToScheduler) {
            Config.logError("Not added to scheduler!");
        }
    }
}
