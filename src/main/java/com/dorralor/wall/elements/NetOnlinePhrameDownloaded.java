package com.dorralor.wall.elements;

import com.dorralor.entities.compact.CompactPhrame;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * A phrame already in the local cache. The provider keeps the same instance while the phrame stays
 * downloaded, so the swiped flag lasts for the element.
 */
public class NetOnlinePhrameDownloaded extends NetOnlinePhrame {

    private final CompactPhrame compactPhrame;
    /**
     * Starts false and only ever becomes true; nothing on this instance resets it.
     */
    private boolean swiped;

    public NetOnlinePhrameDownloaded(OnlinePhrame onlinePhrame, CompactPhrame compactPhrame) {
        super(onlinePhrame);
        this.compactPhrame = compactPhrame;
    }

    public CompactPhrame getCompactPhrame() {
        return compactPhrame;
    }

    /**
     * Calling it again changes nothing.
     */
    public void onSwiped() {
        swiped = true;
    }

    public boolean hasBeenSwiped() {
        return swiped;
    }
}
