package com.dorralor.wall.elements;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * One phrame of a wall together with its download state; each state is its own subclass.
 */
public abstract class NetOnlinePhrame {

    /**
     * Not final: setOnlinePhrame replaces this with the copy from a reloaded wall.
     */
    private OnlinePhrame onlinePhrame;

    public NetOnlinePhrame(OnlinePhrame onlinePhrame) {
        this.onlinePhrame = onlinePhrame;
    }

    /**
     * Read from the current copy on every call.
     */
    public Long getId() {
        return onlinePhrame.getId();
    }

    public OnlinePhrame getOnlinePhrame() {
        return onlinePhrame;
    }

    /**
     * A reloaded wall lists a new copy of the phrame (counts, likes, rephramer): the element kept
     * for its state shows that copy.
     */
    public void setOnlinePhrame(OnlinePhrame onlinePhrame) {
        this.onlinePhrame = onlinePhrame;
    }
}
