/*
 * An abstract screen that fetches one phrame by id, shows its thumbnail and a progress bar, and
 * hands the phrame to a subclass to download. onCreate reads the id from the intent extra named by
 * getBundleId and sends ids of zero or below to the error screen. Each shown subclass then calls
 * startDownload. It first lets checkAndRedirect open a locally held copy, then starts the fetch
 * through redirectAfterDownload. A non-null result loads the thumbnail and goes to downloadPhrame.
 * The paused flag follows the resume/pause lifecycle so subclass callbacks can tell whether the
 * screen is in front.
 */
package com.dorralor.activities.viewing.downloading;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.requests.RequestGetThumbnail;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.java.entities.Size;

public abstract class ActivityBasePhrameDownload<T> extends ActivityBase
{
    protected ImageView thumbnailView;
    protected ProgressBar progressBar;
    protected AsyncProxy asyncProxy;
    /**
     * False between onResume and onPause; the private subclass reads it before caching and
     * navigating when a download finishes.
     */
    boolean paused = false;
    protected long phrameId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_phrame_download);

        asyncProxy = Providers.getAsyncProxy(this);
        // A missing extra yields the default -1, so it takes the same error path as an explicit
        // non-positive id.
        phrameId = this.getIntent().getLongExtra(getBundleId(), -1);
        if (phrameId <= 0)
        {
            navigator.goToActivityError();
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause()
    {
        // Set before super.onPause, so callbacks that run during or after pausing already see it
        // as true.
        paused = true;
        super.onPause();
    }

    //region Abstract methods

    public abstract void checkAndRedirect(Long phrameId);
    /**
     * Must start the network fetch for the id and report the phrame, or a failure, to the given
     * listener.
     */
    public abstract void redirectAfterDownload(Long phrameId, ApiRequestListener<T> requestListener);
    /**
     * Receives only a non-null phrame from the fetch in startDownload.
     */
    public abstract void downloadPhrame(T phrame);
    public abstract String getThumbnailId(Long phrameId);
    public abstract String getBundleId();

    //endregion

    //region Logic

    public void startDownload()
    {
        // Runs first so a phrame already held locally opens its viewer without a network request.
        // A redirect (or an invalid id) has finished this screen, so nothing more is started.
        checkAndRedirect(phrameId);
        if (isFinishing())
            return;

        thumbnailView = (ImageView) findAndAssertViewById(R.id.download_preview);
        progressBar = (ProgressBar) findAndAssertViewById(R.id.download_progress_bar);
        // Stays indeterminate until the download listener takes the bar over in downloadPhrame.
        progressBar.setIndeterminate(true);

        ApiRequestListener<T> requestListener = new ApiRequestListener<T>(navigator)
        {
            @Override
            public void onApiRequestFailure(SpiceException exception) {
                Config.logError(exception);
                navigator.goToActivityError();
            }

            @Override
            public void onRequestSuccess(T phrame) {
                // A successful request with an empty body is treated like a failure: it is logged
                // and goes to the error screen.
                if (phrame == null)
                {
                    Config.logError("Null phrame with id" + phrameId);
                    navigator.goToActivityError();
                }
                else{
                    // The thumbnail is requested only once the phrame is known to exist, alongside
                    // the content download.
                    loadThumbnail();
                    downloadPhrame(phrame);
                }
            }
        };
        redirectAfterDownload(phrameId, requestListener);
    }

    public void loadThumbnail()
    {
        // Uses the view's current pixel size, which Android reports as 0 by 0 until the view has
        // been laid out.
        Size requiredSize = new Size(thumbnailView.getWidth(), thumbnailView.getHeight());
        RequestGetThumbnail request = new RequestGetThumbnail(getThumbnailId(phrameId), requiredSize);
        asyncProxy.getThumbnail(request,
                new ApiRequestListener<Bitmap>(navigator)
                {
                    @Override
                    public void onApiRequestFailure(SpiceException spiceException)
                    {
                        // On failure a disabled placeholder is shown, so the preview is never left
                        // blank.
                        thumbnailView.setImageResource(R.drawable.ic_dorralor_disabled);
                    }

                    @Override
                    public void onRequestSuccess(Bitmap bitmap)
                    {
                        thumbnailView.setImageBitmap(bitmap);
                    }
                });
    }
    //endregion
}
