/*
 * Fetches a public phrame as a CompactPhrame, first from the public compact cache and otherwise by
 * a network request for a compressed phrame followed by a background decode. download() drives
 * this chain: cache lookup, then the asyncProxy request, then a DecodeAsyncTask whose non-null
 * result is cached and handed to the caller's listener. cancel() sets a shared flag and cancels
 * whichever request and decode objects the instance currently holds, and each stage checks that
 * flag before it reports. A separate control listener, set through addControlProgressListener, is
 * notified alongside the caller's listener at the end points below.
 */
package com.dorralor.providers;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestCancellationListener;
import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.caching.PublicCompactDorralorCache;
import com.dorralor.converting.DecodeAsyncTask;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.requests.RequestGetCompressedOnlinePhrame;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.wall.RefreshableProgressListener;

import ext.java.listeners.ProgressListener;
import ext.java.threading.CallbackWithError;
import ext.java.threading.SimpleCallback;

import java.io.IOException;

import galtalia.entities.phrame.OnlinePhrame;

public class PublicPhrameDownloader {

    private AsyncProxy asyncProxy;
    private ActivityBase activityBase;
    private DorralorStorage dorralorStorage;

    /**
     * Kept so cancel() can reach the pending request; each download that misses the cache replaces
     * it, so cancel() only targets the latest one.
     */
    private RequestGetCompressedOnlinePhrame requestGetPhrame;
    /**
     * Kept so cancel() can stop decoding; replaced on each successful response.
     */
    private DecodeAsyncTask decodeAsyncTask;

    /**
     * Set by cancel() and consumed (reset to false) by whichever stage sees it first: when the
     * network request returns or fails (a cancelled request ends as a failure), or when decoding
     * finishes.
     */
    private boolean cancelRequested;
    private PublicCompactDorralorCache publicCompactDorralorCache;
    /**
     * Only one control listener is held, and every use is null-checked, so none may be set.
     */
    private ProgressListener<Void> controlProgressListener;

    public PublicPhrameDownloader(ActivityBase activityBase, AsyncProxy asyncProxy,
                                  DorralorStorage dorralorStorage, PublicCompactDorralorCache publicCompactDorralorCache) {
        this.asyncProxy = asyncProxy;
        this.activityBase = activityBase;
        this.dorralorStorage = dorralorStorage;
        this.publicCompactDorralorCache = publicCompactDorralorCache;
    }

    /**
     * A listener to notify that request complete - even if it failed or were canceled.
     *
     * @param progressListener a listener for download
     */
    public void addControlProgressListener(ProgressListener<Void> progressListener) {
        // A second call replaces the earlier listener; passing null turns control notifications
        // off.
        this.controlProgressListener = progressListener;
    }

    /**
     * A cache hit calls onFinish at once. The control listener hears of every end: a cache hit, a
     * failure, a cancel or the decode.
     */
    public void download(final OnlinePhrame onlinePhrame, final RefreshableProgressListener<CompactPhrame> listener) {

        // The lookup is by phrame id, while the put after decoding takes the whole OnlinePhrame.
        CompactPhrame phrame = publicCompactDorralorCache.get(onlinePhrame.getId());
        if (phrame != null) {

            listener.onFinish(phrame);
            if (controlProgressListener != null) controlProgressListener.onFinish(null);

        } else {

            // The caller's listener and the storage also go into the request object.
            requestGetPhrame = new RequestGetCompressedOnlinePhrame(onlinePhrame, listener, dorralorStorage);
            asyncProxy.getPhrame(requestGetPhrame, new ApiRequestListener<CompressedPhrame>(activityBase.getNavigator()) {
                @Override
                public void onApiRequestFailure(SpiceException spiceException) {
                    Config.logError("Public phrame download error id: " + onlinePhrame.getId(), spiceException);
                    // Clearing the flag here stops a cancel of this attempt from turning the next
                    // download's response into a cancel.
                    cancelRequested = false;
                    listener.onError(spiceException);
                    if (controlProgressListener != null) controlProgressListener.onError(spiceException);
                }

                @Override
                public void onRequestSuccess(final CompressedPhrame compressedPhrame) {

                    // A cancel that lands after the data has arrived still wins: the response is
                    // dropped before any decoding, and both listeners get onCancel.
                    if (cancelRequested) {
                        cancelRequested = false;
                        listener.onCancel();
                        if (controlProgressListener != null) controlProgressListener.onCancel();
                        return;
                    }

                    decodeAsyncTask = new DecodeAsyncTask(activityBase);
                    // The caller's listener is handed to the decode task as well as to this
                    // callback.
                    decodeAsyncTask.execute(compressedPhrame, listener, new CallbackWithError<CompactPhrame>() {

                        @Override
                        public void onFail() {
                            Config.logError("Dorralor download : unable to convert id: " + onlinePhrame.getId());
                            // The compressed data is recycled once decoding is over, on the
                            // failure path here and in the finally block of whenReady.
                            if (compressedPhrame != null)
                                compressedPhrame.recycle();
                            // With no cancel pending, finish(null) reports onError(null) to the
                            // caller.
                            finish(null);
                        }

                        @Override
                        public void whenReady(CompactPhrame result) {
                            Config.logDebug("Dorralor download : converted id: " + onlinePhrame.getId());
                            try {

                                // A null result is not cached and reaches finish as an error.
                                if (result != null)
                                    publicCompactDorralorCache.put(onlinePhrame, result);
                                // finish runs before the finally block, so the listeners hear of
                                // the result before the compressed data is recycled.
                                finish(result);

                            } catch (IOException e) {
                                Config.logError(e);
                            } finally {
                                if (compressedPhrame != null)
                                    compressedPhrame.recycle();
                            }

                        }

                        // A pending cancel is consumed first and reported as onCancel; otherwise a
                        // null phrame gives onError(null) and a non-null one gives onFinish.
                        // Because of the finally block, the control listener gets onFinish(null)
                        // in all three cases, a cancel included, whereas the earlier network-stage
                        // cancel gives it onCancel.
                        public void finish(CompactPhrame phrame) {
                            try {
                                if (cancelRequested) {
                                    cancelRequested = false;
                                    listener.onCancel();
                                    return;
                                }
                                if (phrame == null) {
                                    listener.onError(null);
                                } else {
                                    listener.onFinish(phrame);
                                }
                            } finally {
                                if (controlProgressListener != null) {
                                    controlProgressListener.onFinish(null);
                                }
                            }
                        }
                    });
                }

            });

        }

    }

    public void cancel() {

        // The flag is set before anything is cancelled so that whichever callback runs next sees
        // it. Called before any download, this only sets the flag, which the next response's
        // callbacks then consume.
        cancelRequested = true;
        // Either reference may belong to an earlier attempt; it is null only when no download has
        // reached that stage.
        if (requestGetPhrame != null) {
            asyncProxy.cancelRequest(requestGetPhrame, new RequestCancellationListener() {
                @Override
                public void onRequestCancelled() {
                    Config.logDebug("Request download canceled!");
                }
            });
        }

        if (decodeAsyncTask != null) {
            decodeAsyncTask.cancel(new SimpleCallback() {
                @Override
                public void whenReady() {
                    Config.logDebug("Request convert canceled!");
                    // A cancelled decode never reaches finish(), so the flag and the control
                    // listener are settled here.
                    cancelRequested = false;
                    if (controlProgressListener != null) controlProgressListener.onCancel();
                }
            });
        }

    }

}
