/*
 * Handles the public form of the download screen. It checks only the cache of the user's own
 * published phrames, and a hit there opens the plain online viewer. Otherwise it fetches the
 * online phrame with or without authentication and downloads its content. On finish it opens the
 * social viewer with both the phrame and its compact form. Download errors are logged and sent to
 * the error screen.
 */
package com.dorralor.activities.viewing.downloading;

import android.os.Bundle;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.caching.MyPublicDorralorCache;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.providers.PublicPhrameDownloader;
import com.dorralor.wall.TwoPhasesRefreshableProgressListener;

import ext.java.listeners.ProgressListener;
import ext.java.utils.Tuple;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * Download screen for public dorralor. It reads the id from ONLINE_PHRAME_ID_BUNDLE and first
 * checks the cache of the user's own published dorralor.
 */
public class ActivityPublicPhrameDownload extends ActivityBasePhrameDownload<OnlinePhrame> {

    /**
     * The intent extra key the base class reads the id from, through getBundleId.
     */
    public static String ONLINE_PHRAME_ID_BUNDLE = "online_phrame_id";

    private PublicPhrameDownloader publicDorralorDownloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before startDownload, which reaches downloadPhrame only after the asynchronous
        // fetch succeeds.
        publicDorralorDownloader = Providers.getPublicDorralorDownloader(this);
        asyncProxy = Providers.getAsyncProxy(this);

        startDownload();
    }

    //region ApiRequestListener<OnlinePhrame>

    @Override
    public void redirectAfterDownload(Long phrameId, ApiRequestListener<OnlinePhrame> requestListener)
    {
        // The choice between the authenticated and unauthenticated request follows the login state
        // at the moment the download starts.
        if (isLogged())
            asyncProxy.getOnlinePhrame(phrameId, requestListener);
        else
            asyncProxy.getOnlinePhrameWithoutAuthentication(phrameId, requestListener);
    }


    //endregion

    //region Downloading logic

    @Override
    public void downloadPhrame(OnlinePhrame onlinePhrame)
    {
        TwoPhasesRefreshableProgressListener<CompactPhrame> progressListener =
                new TwoPhasesRefreshableProgressListener<>(new ProgressListener<CompactPhrame>()
                {
                    // Unlike the private screen, this navigates whether or not the screen is
                    // paused, and nothing is cached.
                    @Override
                    public void onFinish(CompactPhrame compactPhrame)
                    {
                        navigator.goToOnlineSocialViewer(onlinePhrame, compactPhrame);
                    }

                    @Override
                    public void onError(Throwable error)
                    {
                        Config.logError(error);
                        navigator.goToActivityError();
                    }
                }, progressBar);
        publicDorralorDownloader.download(onlinePhrame, progressListener);
    }

    @Override
    public String getThumbnailId(Long phrameId) {
        // Public thumbnails use the route keyed only by phrame id, with no file type.
        return Providers.getApiRoutes().getThumbnail(phrameId).toString();
    }

    @Override
    public String getBundleId() {
        return ONLINE_PHRAME_ID_BUNDLE;
    }

    //endregion

    //region Checking possible redirects

    @Override
    public void checkAndRedirect(Long phrameId) {
        // The boolean result is not needed, because startDownload checks isFinishing instead.
        checkAndRedirectIntoSentPublic(phrameId);
    }

    public boolean checkAndRedirectIntoSentPublic(Long phrameId)
    {
        MyPublicDorralorCache myPublicCache = Providers.getMyPublicDorralorCache(this);
        CompactDorralorProvider compactDorralorProvider = Providers.getCompactDorralorProvider(this);
        Tuple<OnlinePhrame, String> sentOnlinePhrame = myPublicCache.get(phrameId);
        if (sentOnlinePhrame != null)
        {
            OnlinePhrame onlinePhrame = sentOnlinePhrame.item1;
            String compactPhrameId = sentOnlinePhrame.item2;
            CompactPhrame compactPhrame = compactDorralorProvider.get(compactPhrameId);
            if (compactPhrame != null)
            {
                // The user's own cached dorralor open in the plain online viewer, while downloaded
                // ones open in the social viewer.
                navigator.goToOnlineViewer(onlinePhrame.getId(), compactPhrame);
                finish();
                return true;
            }
        }
        return false;
    }
    //endregion
}
