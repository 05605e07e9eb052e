package com.dorralor.wall.elements;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * One phrame of a wall together with its download state; each state is its own subclass.
 */
public abstract class NetOnlinePhrame {

    private final OnlinePhrame onlinePhrame;

    public NetOnlinePhrame(OnlinePhrame onlinePhrame) {
        this.onlinePhrame = onlinePhrame;
    }

    public Long getId() {
        return onlinePhrame.getId();
    }

    public OnlinePhrame getOnlinePhrame() {
        return onlinePhrame;
    }
}
