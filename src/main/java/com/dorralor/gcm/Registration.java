/*
 * Pairs a GCM registration id with the app version code it was obtained under, with value equality
 * over both fields.
 */
package com.dorralor.gcm;

import ext.java.utils.Ext;

public class Registration {
    public String gcmDeviceId;
    public long appVersionCode;

    public Registration(String gcmDeviceId, long appVersionCode){
        this.gcmDeviceId = gcmDeviceId;
        this.appVersionCode = appVersionCode;
    }

    @Override
    public boolean equals(Object other) {
        // Anything but a Registration is not equal; hashCode is not overridden to match.
        return other instanceof Registration && equals((Registration)other);
    }

    /**
     * Reached through the cast above; compares the id and the version code through Ext.equals.
     */
    private boolean equals(Registration other){
        return other != null &&
               Ext.equals(gcmDeviceId, other.gcmDeviceId) &&
               Ext.equals(appVersionCode, other.appVersionCode);
    }
}
