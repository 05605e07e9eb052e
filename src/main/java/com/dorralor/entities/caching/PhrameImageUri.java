/*
 * Parses a phrame image URI by removing the subclass's prefix and splitting the rest on "::",
 * caching the tokens on first use. Token 1 is the frame position, and a third token, if present,
 * is a size written as width "x" height.
 */
package com.dorralor.entities.caching;

import ext.java.entities.Size;
import ext.java.extensions.ExtendedObject;

/**
 * custom schema to ImageLoader cache
 */
public abstract class PhrameImageUri extends ExtendedObject {

    public static final String URI_LOCAL_PREFIX = "phrameImageUri::";

    protected String[] getTokens() {
        if (_tokens == null) {
            _tokens = _uri.substring(getPrefix().length()).split("::");
        }
        return _tokens;
    }

    public int getPosition() {
        return __.extendString(getTokens()[1]).toInt();
    }

    public boolean resizeRequired() {
        // Two tokens (path and position) mean no resize; three or more mean one.
        return getTokens().length > 2;
    }

    public Size getCustomSize() {
        String[] tokensSize = getTokens()[2].split("x");
        return new Size(__.extendString(tokensSize[0]).toInt(), __.extendString(tokensSize[1]).toInt());
    }

    public static boolean matches(String uri) {
        return uri.startsWith(URI_LOCAL_PREFIX);
    }

    private String[] _tokens;
    private String _uri;

    public PhrameImageUri(String uri) {
        _uri = uri;
    }

    public abstract String getPrefix();
}
