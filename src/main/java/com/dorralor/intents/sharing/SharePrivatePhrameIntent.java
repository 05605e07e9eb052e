/*
 * Same plain-text share as the public version, except that the shared text is the private plugin
 * viewer URL for the phrame id.
 */
package com.dorralor.intents.sharing;

import android.content.Context;

import java.net.URI;

import galtalia.Routes;

public class SharePrivatePhrameIntent extends SharePublicPhrameIntent {

    public SharePrivatePhrameIntent(Context context, Routes routes, Long onlinePhrameId) {
        super(context, routes, onlinePhrameId);
    }

    @Override
    protected URI getUri() {
        return routes.privatePluginPhrameHtmlViewer(onlinePhrameId);
    }

}
