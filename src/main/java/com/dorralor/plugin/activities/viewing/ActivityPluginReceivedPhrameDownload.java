/*
 * onCreate parses the link through DeepLinkIntentFilter, checks it and picks the private or public
 * branch. Each branch tracks the link, fetches the record through AsyncProxy and, on success,
 * starts the thumbnail load and the matching downloader in parallel, with a listener made by
 * newProgressListener. That listener ends the screen in the viewer or on the error screen.
 * phrameId is set before either branch and is read by every later callback. Results that arrive
 * after the activity has begun finishing are ignored, so a late result starts no second screen.
 */
package com.dorralor.plugin.activities.viewing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.viewing.ActivityViewOnlinePhrame;
import com.dorralor.deeplinking.DeepLinkId;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.requests.RequestGetThumbnail;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.plugin.intents.DeepLinkIntentFilter;
import com.dorralor.wall.TwoPhasesRefreshableProgressListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import ext.java.entities.Size;
import ext.java.listeners.ProgressListener;
import ext.java.threading.Callback;

import galtalia.entities.FileType;
import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.phrame.PrivatePhrame;

/**
 * Opens a phrame received by link (/s/ private, /p/ public): gets its record without
 * authentication, downloads and decodes it with the progress shown in two phases (download, then
 * conversion), opens it in the plugin viewer and finishes. A bad link or a failure leads to the
 * error screen.
 */
public class ActivityPluginReceivedPhrameDownload extends ActivityBase {

    /**
     * Runs both the phrame record request and the thumbnail request.
     */
    private AsyncProxy asyncProxy;
    private ImageView thumbnailView;
    private ProgressBar progressBar;
    /**
     * Set once from the checked link, so it is always positive afterwards. It is used in logs,
     * analytics, URLs and the viewer intent.
     */
    private Long phrameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_received_phrame_download);

        thumbnailView = (ImageView) findAndAssertViewById(R.id.download_preview);
        progressBar = (ProgressBar) findAndAssertViewById(R.id.download_progress_bar);
        asyncProxy = Providers.getAsyncProxy(this);

        DeepLinkId deepLinkId = new DeepLinkIntentFilter(this, getIntent()).get();
        // A missing id, an id of 0 or less, or a missing type all go to the error screen. The
        // return stops any download after finish.
        if (deepLinkId == null || deepLinkId.phrameId == null || deepLinkId.phrameId <= 0 || deepLinkId.type == null) {
            Config.logError("Received phrame: no valid deep link id");
            goToErrorAndFinish();
            return;
        }

        phrameId = deepLinkId.phrameId;
        // Any type other than Private takes the public path.
        if (deepLinkId.type == DeepLinkId.Type.Private)
            downloadPrivatePhrame();
        else
            downloadPublicPhrame();
    }

    private void downloadPrivatePhrame() {
        // The link is tracked before the request, so links that later fail are counted too.
        getDorralorAnalytics().trackPrivateDeepLink(phrameId);
        asyncProxy.getPrivatePhrameWithoutAuthentication(phrameId, new ApiRequestListener<PrivatePhrame>(navigator) {
            @Override
            public void onApiRequestFailure(SpiceException exception) {
                Config.logError("Received phrame: private phrame " + phrameId + " not found", exception);
                goToErrorAndFinish();
            }

            @Override
            public void onRequestSuccess(PrivatePhrame privatePhrame) {
                // A null record is treated like a failure.
                if (privatePhrame == null) {
                    goToErrorAndFinish();
                    return;
                }
                // The thumbnail comes from the private file route with the thumbnail type, and it
                // loads alongside the download.
                loadThumbnail(Providers.getApiRoutes().getPrivateFile(phrameId, FileType.thumbnail).toString());
                // Private phrames go through downloadPhrame on the private downloader, and public
                // ones through download on the public downloader. Both report through the same
                // kind of listener.
                Providers.getPrivateDorralorDownloader(ActivityPluginReceivedPhrameDownload.this)
                        .downloadPhrame(privatePhrame, newProgressListener(true));
            }
        });
    }

    private void downloadPublicPhrame() {
        getDorralorAnalytics().trackPublicDeepLink(phrameId);
        asyncProxy.getOnlinePhrameWithoutAuthentication(phrameId, new ApiRequestListener<OnlinePhrame>(navigator) {
            @Override
            public void onApiRequestFailure(SpiceException exception) {
                Config.logError("Received phrame: public phrame " + phrameId + " not found", exception);
                goToErrorAndFinish();
            }

            @Override
            public void onRequestSuccess(OnlinePhrame onlinePhrame) {
                if (onlinePhrame == null) {
                    goToErrorAndFinish();
                    return;
                }
                // Public thumbnails use the plain thumbnail route, keyed by id only.
                loadThumbnail(Providers.getApiRoutes().getThumbnail(phrameId).toString());
                Providers.getPublicDorralorDownloader(ActivityPluginReceivedPhrameDownload.this)
                        .download(onlinePhrame, newProgressListener(false));
            }
        });
    }

    /**
     * The bar shows the download in its first half and the conversion in its second.
     */
    private TwoPhasesRefreshableProgressListener<CompactPhrame> newProgressListener(final boolean isPrivate) {
        // The wrapper drives progressBar. The inner listener only decides where the screen goes
        // once the work ends.
        return new TwoPhasesRefreshableProgressListener<CompactPhrame>(new ProgressListener<CompactPhrame>() {
            @Override
            public void onFinish(CompactPhrame compactPhrame) {
                // Skipped when the activity is already finishing, for example after the user left,
                // so no viewer opens over a closed screen.
                if (!isFinishing())
                    openViewer(compactPhrame, isPrivate);
            }

            @Override
            public void onError(Throwable error) {
                Config.logError("Received phrame: unable to download " + phrameId, error);
                if (!isFinishing())
                    goToErrorAndFinish();
            }
        }, progressBar);
    }

    /**
     * The phrame keeps its id, so that sharing it again shares the same link: a private one in the
     * plugin viewer, a public one in the online viewer (it is in no gallery to upload from).
     */
    private void openViewer(CompactPhrame compactPhrame, boolean isPrivate) {
        // The flag picks the viewer class. The id goes in through the setter that matches the kind
        // of phrame.
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(new Intent(this, isPrivate ? ActivityPluginViewCompactPhrame.class : ActivityViewOnlinePhrame.class), this);
        phrameIntentFilter.setCompactPhrameFile(compactPhrame);
        if (isPrivate)
            phrameIntentFilter.setPrivatePhrameId(phrameId);
        else
            phrameIntentFilter.setOnlinePhrameId(phrameId);
        startActivity(phrameIntentFilter.getIntent());
        // Finishing removes this screen, so going back from the viewer does not return to it.
        finish();
    }

    /**
     * The preview is asked at the size of its view, once laid out. Its listener has no navigator:
     * an outdated API (410) is already handled by the phrame's own request.
     */
    private void loadThumbnail(final String thumbnailUrl) {
        // onDrawFinish waits for layout, so the view's width and height are known when the request
        // is made.
        onDrawFinish(thumbnailView, new Callback<View>() {
            @Override
            public void whenReady(View view) {
                // For example, a preview laid out at 300×200 asks for a 300×200 thumbnail.
                Size requiredSize = new Size(view.getWidth(), view.getHeight());
                asyncProxy.getThumbnail(new RequestGetThumbnail(thumbnailUrl, requiredSize), new ApiRequestListener<Bitmap>(null) {
                    @Override
                    public void onApiRequestFailure(SpiceException exception) {
                        // A failed preview only shows the disabled icon. The download goes on
                        // regardless.
                        thumbnailView.setImageResource(R.drawable.ic_dorralor_disabled);
                    }

                    @Override
                    public void onRequestSuccess(Bitmap bitmap) {
                        thumbnailView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private void goToErrorAndFinish() {
        // The error screen is opened first, then this one finishes, so back does not return here.
        navigator.goToActivityError();
        finish();
    }
}
