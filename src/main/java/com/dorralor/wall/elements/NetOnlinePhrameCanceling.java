/*
 * Holds a wall phrame in the cancelling state, together with the progress listener that went with
 * it.
 */
package com.dorralor.wall.elements;

import com.dorralor.wall.RefreshableProgressListener;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * A phrame whose download is being cancelled.
 */
public class NetOnlinePhrameCanceling extends NetOnlinePhrame {

    /**
     * Set once in the constructor and read directly; it may be null, since nothing checks it.
     */
    public final RefreshableProgressListener refreshableProgressListener;

    public NetOnlinePhrameCanceling(OnlinePhrame onlinePhrame, RefreshableProgressListener refreshableProgressListener) {
        super(onlinePhrame);
        this.refreshableProgressListener = refreshableProgressListener;
    }
}
