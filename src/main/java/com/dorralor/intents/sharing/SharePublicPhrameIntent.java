package com.dorralor.intents.sharing;

import android.content.Context;
import android.content.Intent;

import ext.android.extensions.AndroidExtendedObject;

import java.net.URI;

import galtalia.Routes;

/**
 * Shares the URL of an online phrame as plain text through the native intent chooser, see
 * {@link SharePublicPhrameIntent#send()}.
 */
public class SharePublicPhrameIntent extends AndroidExtendedObject {

    protected Context context;

    protected Routes routes;

    protected Long onlinePhrameId;

    public SharePublicPhrameIntent(Context context, Routes routes, Long onlinePhrameId) {
        this.context = context;
        this.routes = routes;
        this.onlinePhrameId = onlinePhrameId;
    }

    /**
     * Displays the sharing options in the intent chooser.
     */
    public void send() {
        // A null title lets the chooser show its default heading.
        context.startActivity(Intent.createChooser(getShareIntent(), null));
    }

    public Intent getShareIntent() {
        // getUri is resolved first so subclasses can swap the shared URL without changing the
        // intent setup.
        URI onlinePhrameUri = getUri();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, onlinePhrameUri.toString());
        // The plain-text type is what makes text-sharing apps appear in the chooser for this
        // ACTION_SEND.
        sendIntent.setType("text/plain");
        return sendIntent;
    }

    /**
     * Tells the URL of the online phrame that will be shared.
     *
     * @return Online Phrame URL.
     */
    protected URI getUri() {
        return routes.phrameHtmlViewer(onlinePhrameId);
    }

}
