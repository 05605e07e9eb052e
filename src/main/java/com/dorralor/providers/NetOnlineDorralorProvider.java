/*
 * Maps each OnlinePhrame to a wall element that shows its download state, and keeps one element
 * per phrame id so repeated lookups can reuse it. getNetOnlinePhrame asks
 * getNetOnlinePhrameFromService for a newly chosen state element, then reconciles it with the one
 * stored in netOnlineDorralor. The state depends on the public compact cache, the bound
 * WallDownloadService, Wi-Fi status and the automatic download preference. putDownloadRequest,
 * cancelDownloadRequest and getRefreshableProgressListener use the service directly, so
 * bindWallDownloadService must run first. The service's status changes are forwarded to the
 * listener given to setOnNetOnlinePhrameStatusChanged.
 */
package com.dorralor.providers;

import com.dorralor.caching.PublicCompactDorralorCache;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.services.IOnNetOnlinePhrameStatusChanged;
import com.dorralor.services.WallDownloadService;
import com.dorralor.storage.DorralorPreferences;
import ext.android.utils.ExtNetwork;
import com.dorralor.wall.RefreshableProgressListener;
import com.dorralor.wall.elements.NetOnlinePhrame;
import com.dorralor.wall.elements.NetOnlinePhrameCanceling;
import com.dorralor.wall.elements.NetOnlinePhrameDownloaded;
import com.dorralor.wall.elements.NetOnlinePhrameDownloading;
import com.dorralor.wall.elements.NetOnlinePhrameToAutomaticDownload;
import com.dorralor.wall.elements.NetOnlinePhrameToDownload;

import ext.java.threading.SimpleCallback;
import ext.java.utils.DelayedRunnable;

import java.util.HashMap;

import galtalia.entities.phrame.OnlinePhrame;

public class NetOnlineDorralorProvider {
    private WallDownloadService wallDownloadService;

    /**
     * Holds elements by phrame id. An entry is replaced only when the class of the state chosen
     * for that id changes.
     */
    public HashMap<Long, NetOnlinePhrame> netOnlineDorralor = new HashMap<>();

    private IOnNetOnlinePhrameStatusChanged onNetOnlinePhrameStatusChanged;
    private PublicCompactDorralorCache publicCompactDorralorCache;
    private ExtNetwork internetStatusProvider;
    private DorralorPreferences dorralorPreferenceManager;

    public NetOnlineDorralorProvider(PublicCompactDorralorCache publicCompactDorralorCache, ExtNetwork internetStatusProvider, DorralorPreferences dorralorPreferenceManager) {
        this.publicCompactDorralorCache = publicCompactDorralorCache;
        this.internetStatusProvider = internetStatusProvider;
        this.dorralorPreferenceManager = dorralorPreferenceManager;
    }

    /**
     * The service gets a forwarding listener that reads the field on each notification, so a
     * listener set later, or replaced, is still reached. With no listener set, notifications are
     * dropped.
     */
    public void bindWallDownloadService(WallDownloadService wallDownloadService) {
        this.wallDownloadService = wallDownloadService;
        this.wallDownloadService.setOnNetOnlinePhrameStatusChanged(new IOnNetOnlinePhrameStatusChanged() {
            @Override
            public void notifyItemChanged(OnlinePhrame netOnlinePhrame) {
                if (onNetOnlinePhrameStatusChanged != null) {
                    onNetOnlinePhrameStatusChanged.notifyItemChanged(netOnlinePhrame);
                }
            }
        });
    }

    public void setOnNetOnlinePhrameStatusChanged(IOnNetOnlinePhrameStatusChanged onNetOnlinePhrameStatusChanged) {
        this.onNetOnlinePhrameStatusChanged = onNetOnlinePhrameStatusChanged;
    }

    /**
     * If the stored element has the same class as the newly chosen one, it is updated with the
     * given phrame and returned, so an element a view already holds stays valid. Otherwise the new
     * element is stored and returned. Example: a stored NetOnlinePhrameToDownload and a new
     * NetOnlinePhrameDownloading differ in class, so the stored one is replaced. The two anonymous
     * NetOnlinePhrameToDownload subclasses below are distinct classes too.
     */
    public NetOnlinePhrame getNetOnlinePhrame(final OnlinePhrame onlinePhrame) {

        NetOnlinePhrame netOnlinePhrameFromService = getNetOnlinePhrameFromService(onlinePhrame);

        NetOnlinePhrame netOnlinePhrameFromProvider = netOnlineDorralor.get(onlinePhrame.getId());

        if (netOnlinePhrameFromProvider == null) {
            netOnlineDorralor.put(netOnlinePhrameFromService.getId(), netOnlinePhrameFromService);
        } else if (netOnlinePhrameFromProvider.getClass().equals(netOnlinePhrameFromService.getClass())) {
            netOnlinePhrameFromService = netOnlinePhrameFromProvider;
            netOnlinePhrameFromService.setOnlinePhrame(onlinePhrame);
        } else {
            netOnlineDorralor.remove(netOnlinePhrameFromProvider.getId());
            netOnlineDorralor.put(netOnlinePhrameFromService.getId(), netOnlinePhrameFromService);
        }

        return netOnlinePhrameFromService;
    }

    /**
     * Picks the first matching state in this order: no service bound gives a download button; a
     * cached compact phrame means downloaded; then canceling; then queued; then automatic
     * download; otherwise a download button.
     */
    private NetOnlinePhrame getNetOnlinePhrameFromService(final OnlinePhrame onlinePhrame) {
        NetOnlinePhrame netOnlinePhrame;
        boolean inAutomaticDownload;

        // Without a bound service, the element still offers a click, but putDownloadRequest then
        // needs a service to have been bound.
        if (wallDownloadService == null) {
            netOnlinePhrame = new NetOnlinePhrameToDownload(onlinePhrame) {
                @Override
                public void onClick() {
                    putDownloadRequest(onlinePhrame);
                }
            };
        } else {
            CompactPhrame compactPhrame = publicCompactDorralorCache.get(onlinePhrame.getId());

            if (compactPhrame != null) {
                netOnlinePhrame = new NetOnlinePhrameDownloaded(onlinePhrame, compactPhrame);
            } else if (wallDownloadService.isCanceling(onlinePhrame)) {
                RefreshableProgressListener refreshableProgressListener = wallDownloadService.getRefreshableProgressListener(onlinePhrame);
                netOnlinePhrame = new NetOnlinePhrameCanceling(onlinePhrame, refreshableProgressListener);
            } else {
                // Automatic download needs both Wi-Fi and the preference. It decides whether a
                // queued item gets a cancel action and whether an idle item is queued on its own.
                inAutomaticDownload = internetStatusProvider.isWifiEnabled() && dorralorPreferenceManager.isAutomaticDownloadEnabled();

                if (wallDownloadService.isInDownloadQueue(onlinePhrame)) {
                    RefreshableProgressListener refreshableProgressListener = wallDownloadService.getRefreshableProgressListener(onlinePhrame);
                    // A null cancel callback gives a queued item no cancel action while automatic
                    // download is on.
                    SimpleCallback cancelCallback = inAutomaticDownload ? null : new SimpleCallback() {
                        @Override
                        public void whenReady() {
                            cancelDownloadRequest(onlinePhrame);
                        }
                    };

                    netOnlinePhrame = new NetOnlinePhrameDownloading(onlinePhrame, refreshableProgressListener, cancelCallback);
                } else if (inAutomaticDownload) {
                    // The request is queued later on a new thread, after a DelayedRunnable delay
                    // of 100, so the element is returned first. Every call that reaches this
                    // branch starts another thread.
                    new Thread(new DelayedRunnable(100) {
                        @Override
                        public void runAfterDelay() {
                            putDownloadRequest(onlinePhrame);
                        }
                    }).start();

                    netOnlinePhrame = new NetOnlinePhrameToAutomaticDownload(onlinePhrame);
                } else {
                    netOnlinePhrame = new NetOnlinePhrameToDownload(onlinePhrame) {
                        @Override
                        public void onClick() {
                            putDownloadRequest(onlinePhrame);
                        }
                    };
                }
            }
        }


        return netOnlinePhrame;

    }

    /**
     * All three methods below delegate to the service set by bindWallDownloadService.
     */
    public RefreshableProgressListener getRefreshableProgressListener(OnlinePhrame onlinePhrame) {
        return wallDownloadService.getRefreshableProgressListener(onlinePhrame);
    }

    public void putDownloadRequest(OnlinePhrame onlinePhrame) {
        wallDownloadService.putDownloadRequest(onlinePhrame);
    }

    public void cancelDownloadRequest(OnlinePhrame onlinePhrame) {
        wallDownloadService.cancelDownloadRequest(onlinePhrame);
    }
}
