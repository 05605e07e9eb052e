/*
 * Value pair of a phrame id and public or private visibility parsed from a deep link, compared by
 * both fields.
 */
package com.dorralor.deeplinking;

import ext.java.utils.Ext;

public class DeepLinkId {
    public Long phrameId;
    public Type type;

    public DeepLinkId(Long phrameId, Type type) {
        this.phrameId = phrameId;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        // An object of any other class, or null, is not equal.
        return obj instanceof DeepLinkId && equals((DeepLinkId) obj);
    }

    private boolean equals(DeepLinkId obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }
        return (Ext.equals(phrameId, obj.phrameId)
                && Ext.equals(type, obj.type));
    }

    /**
     * Public comes from a "p" path segment and Private from an "s" segment.
     */
    public static enum Type {
        Public, Private
    }
}
