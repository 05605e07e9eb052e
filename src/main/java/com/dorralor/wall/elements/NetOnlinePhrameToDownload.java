package com.dorralor.wall.elements;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * A phrame the user downloads by tapping; onClick starts the download.
 */
public abstract class NetOnlinePhrameToDownload extends NetOnlinePhrame {

    public NetOnlinePhrameToDownload(OnlinePhrame onlinePhrame) {
        super(onlinePhrame);
    }

    /**
     * Each subclass decides how a tap starts this download.
     */
    public abstract void onClick();
}
