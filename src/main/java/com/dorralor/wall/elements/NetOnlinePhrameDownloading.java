/*
 * Holds a wall phrame in the downloading state, with its progress listener and an optional cancel
 * callback, and lets callers ask whether cancelling is possible before doing it.
 */
package com.dorralor.wall.elements;

import com.dorralor.wall.RefreshableProgressListener;

import ext.java.threading.SimpleCallback;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * A phrame queued or being downloaded. Without a cancel callback the download can't be cancelled.
 */
public class NetOnlinePhrameDownloading extends NetOnlinePhrame {

    public final RefreshableProgressListener refreshableProgressListener;
    private final SimpleCallback cancelCallback;

    public NetOnlinePhrameDownloading(OnlinePhrame onlinePhrame, RefreshableProgressListener refreshableProgressListener,
                                      SimpleCallback cancelCallback) {
        super(onlinePhrame);
        this.refreshableProgressListener = refreshableProgressListener;
        this.cancelCallback = cancelCallback;
    }

    public boolean isCancellable() {
        return cancelCallback != null;
    }

    /**
     * Precondition: isCancellable() returns true; with a null callback this call throws a
     * NullPointerException.
     */
    public void cancel() {
        cancelCallback.whenReady();
    }
}
