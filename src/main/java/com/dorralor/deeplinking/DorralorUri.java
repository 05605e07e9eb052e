/*
 * Wraps a possibly null Uri and parses its path into a DeepLinkId.
 */
package com.dorralor.deeplinking;

import android.net.Uri;

public class DorralorUri {

    private Uri _uri;

    public DorralorUri(Uri uri) {
        this._uri = uri;
    }

    public DeepLinkId getDeepLinkId() {
        try {
            if (_uri != null) {
                // A path such as "/p/42" splits into "", "p", "42", so the type letter is token 1
                // and the id is token 2; any further segments are ignored.
                String[] tokens = _uri.getPath().split("/");
                if (tokens.length >= 3) {

                    switch (tokens[1]) {
                        case "p":
                            return new DeepLinkId(Long.parseLong(tokens[2]), DeepLinkId.Type.Public);
                        case "s":
                            return new DeepLinkId(Long.parseLong(tokens[2]), DeepLinkId.Type.Private);
                        default:
                            return null;
                    }
                }
            }
        } catch (NumberFormatException ex) {
            return null;
        }

        return null;
    }

    public Uri getUri() {
        return _uri;
    }

}
