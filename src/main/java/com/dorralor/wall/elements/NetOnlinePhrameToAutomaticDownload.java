package com.dorralor.wall.elements;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * A phrame whose download starts by itself (Wi-Fi and automatic download on).
 */
public class NetOnlinePhrameToAutomaticDownload extends NetOnlinePhrame {

    /**
     * Holds nothing beyond the phrame; the type alone marks the state.
     */
    public NetOnlinePhrameToAutomaticDownload(OnlinePhrame onlinePhrame) {
        super(onlinePhrame);
    }
}
