/*
 * Handles the private form of the download screen. onCreate sets up the downloader and the compact
 * cache before startDownload, because both the redirect checks and downloadPhrame use them. A
 * phrame found in the received cache, or else in the sent cache with its compact form available,
 * opens the private viewer straight away. Otherwise it is fetched with or without authentication
 * and then downloaded. The compact result is cached and then shown, but only while the screen is
 * not paused.
 */
package com.dorralor.activities.viewing.downloading;

import android.os.Bundle;

import com.dorralor.Providers;
import com.dorralor.caching.MyPrivateDorralorCache;
import com.dorralor.caching.PrivateCompactDorralorCache;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.providers.PrivateDorralorDownloader;
import com.dorralor.wall.TwoPhasesRefreshableProgressListener;

import ext.java.listeners.ProgressListener;
import ext.java.utils.Tuple;

import galtalia.entities.FileType;
import galtalia.entities.phrame.PrivatePhrame;

/**
 * Download screen for private dorralor. It reads the id from PRIVATE_PHRAME_ID_BUNDLE and first
 * checks the received and sent caches.
 */
public class ActivityPrivatePhrameDownload extends ActivityBasePhrameDownload<PrivatePhrame>
{
    /**
     * The intent extra key the base class reads the id from, through getBundleId.
     */
    public static String PRIVATE_PHRAME_ID_BUNDLE = "private_phrame_id";

    private PrivateDorralorDownloader privateDorralorDownloader;
    private PrivateCompactDorralorCache privateCompactDorralorCache;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both must be assigned here, before startDownload runs, or the cache lookup in
        // checkAndRedirect would hit a null field.
        privateDorralorDownloader = Providers.getPrivateDorralorDownloader(this);
        privateCompactDorralorCache = Providers.getPrivateCompactDorralorCache(this);

        startDownload();
    }

    //region ApiRequestListener<PrivatePhrame>

    @Override
    public void redirectAfterDownload(Long phrameId, ApiRequestListener<PrivatePhrame> requestListener)
    {
        // Logged-in users go through the authenticated request. Others use the unauthenticated
        // variant with the same listener.
        if (isLogged())
            asyncProxy.getPrivatePhrame(phrameId, requestListener);
        else
            asyncProxy.getPrivatePhrameWithoutAuthentication(phrameId, requestListener);
    }

    //endregion

    //region Downloading logic

    @Override
    public void downloadPhrame(PrivatePhrame privatePhrame)
    {
        // Wraps the finish callback so progress is shown on the base class's progress bar.
        TwoPhasesRefreshableProgressListener<CompactPhrame> progressListener =
                new TwoPhasesRefreshableProgressListener<>(new ProgressListener<CompactPhrame>()
                {
                    @Override
                    public void onFinish(CompactPhrame compactPhrame)
                    {
                        // A download that finishes while the screen is paused neither caches nor
                        // navigates, so the result is dropped.
                        if (!paused)
                        {
                            // Caching here lets a later open of the same id succeed in
                            // checkAndRedirectInReceivedPrivate without a new download.
                            privateCompactDorralorCache.put(privatePhrame, compactPhrame);
                            navigator.goToPrivateViewer(privatePhrame.getId(), compactPhrame);
                        }
                    }
                }, progressBar);
        privateDorralorDownloader.downloadPhrame(privatePhrame, progressListener);
    }

    @Override
    public String getThumbnailId(Long phrameId) {
        // The thumbnail id is the full string form of the private thumbnail file route for this
        // phrame.
        return Providers.getApiRoutes().getPrivateFile(phrameId, FileType.thumbnail).toString();
    }

    @Override
    public String getBundleId() {
        return PRIVATE_PHRAME_ID_BUNDLE;
    }

    //endregion


    //region Checking possible redirects

    @Override
    public void checkAndRedirect(Long phrameId)
    {
        // The sent cache is checked only when the received one did not redirect, so a phrame in
        // both caches opens one viewer.
        if (!checkAndRedirectInReceivedPrivate(phrameId))
            checkAndRedirectIntoSentPrivate(phrameId);
    }

    public boolean checkAndRedirectInReceivedPrivate(Long phrameId)
    {
        // A null result means the phrame was never cached here, and the caller moves on to the
        // sent cache.
        CompactPhrame compactPhrame = privateCompactDorralorCache.get(phrameId);
        if (compactPhrame != null)
        {
            navigator.goToPrivateViewer(phrameId, compactPhrame);
            // Finishing makes isFinishing true, which stops startDownload before it makes any
            // network request.
            finish();
            return true;
        }
        return false;
    }

    public boolean checkAndRedirectIntoSentPrivate(Long phrameId)
    {
        MyPrivateDorralorCache myPrivateDorralorCache = Providers.getMyPrivateDorralorCache(this);
        CompactDorralorProvider compactDorralorProvider = Providers.getCompactDorralorProvider(this);
        // A sent entry pairs the phrame with the id of its compact form, which is looked up
        // separately.
        Tuple<PrivatePhrame, String> sentPrivatePhrame = myPrivateDorralorCache.get(phrameId);
        if (sentPrivatePhrame != null)
        {
            PrivatePhrame privatePhrame= sentPrivatePhrame.item1;
            String compactPhrameId = sentPrivatePhrame.item2;
            CompactPhrame compactPhrame = compactDorralorProvider.get(compactPhrameId);
            // If the entry exists but its compact form is gone, this returns false and the phrame
            // is fetched from the network instead.
            if (compactPhrame != null)
            {
                navigator.goToPrivateViewer(privatePhrame.getId(), compactPhrame);
                finish();
                return true;
            }
        }
        return false;
    }
    //endregion
}
