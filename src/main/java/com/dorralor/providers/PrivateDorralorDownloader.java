/*
 * Delivers a PrivatePhrame as a CompactPhrame through a two-phase progress listener, taking it
 * from the private compact cache when it is there. Otherwise it fetches the compressed phrame
 * through AsyncProxy, converts it with AsyncDorralorConverter, stores the result in the cache and
 * finishes the listener. Each path shown ends in onFinish or onError. The compressed data is
 * recycled after conversion, whether conversion succeeds or fails.
 */
package com.dorralor.providers;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.caching.PrivateCompactDorralorCache;
import com.dorralor.converting.AsyncDorralorConverter;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.requests.RequestGetCompressedPrivatePhrame;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.wall.TwoPhasesRefreshableProgressListener;

import ext.java.threading.CallbackWithError;

import galtalia.entities.phrame.PrivatePhrame;

public class PrivateDorralorDownloader {

    private ActivityBase activityBase;
    private AsyncProxy asyncProxy;
    private DorralorStorage dorralorStorage;
    private PrivateCompactDorralorCache privateCompactDorralorCache;
    private final AsyncDorralorConverter asyncDorralorConverter;

    public PrivateDorralorDownloader(ActivityBase activityBase,
                                    AsyncProxy asyncProxy,
                                    DorralorStorage dorralorStorage,
                                    PrivateCompactDorralorCache privateCompactDorralorCache,
                                    AsyncDorralorConverter asyncDorralorConverter) {

        this.activityBase = activityBase;
        this.asyncProxy = asyncProxy;
        this.dorralorStorage = dorralorStorage;
        this.privateCompactDorralorCache = privateCompactDorralorCache;
        this.asyncDorralorConverter = asyncDorralorConverter;
    }

    synchronized public void downloadPhrame(final PrivatePhrame privatePhrame, final TwoPhasesRefreshableProgressListener<CompactPhrame> progressListener) {
        final CompactPhrame compactPhrame = privateCompactDorralorCache.get(privatePhrame.getId());

        // On a cache hit the listener finishes at once, on the calling thread, and no request is
        // made.
        if (compactPhrame != null) {
            progressListener.onFinish(compactPhrame);
        } else {
            RequestGetCompressedPrivatePhrame requestGetPhrame = new RequestGetCompressedPrivatePhrame(privatePhrame, progressListener, dorralorStorage);
            asyncProxy.getPhrame(requestGetPhrame, new ApiRequestListener<CompressedPhrame>(activityBase.getNavigator()) {
                        @Override
                        public void onApiRequestFailure(SpiceException spiceException) {
                            Config.logError("Dorralor download : unable to download id: " + privatePhrame.getId());
                            Config.logError(spiceException.getMessage());
                            // A network failure passes the SpiceException on. The conversion
                            // failures below pass null instead, so the listener must accept a null
                            // error.
                            progressListener.onError(spiceException);
                        }

                        @Override
                        public void onRequestSuccess(final CompressedPhrame compressedPhrame) {
                            // The progress listener is handed to the converter as well as to the
                            // request.
                            asyncDorralorConverter.toCompact(compressedPhrame,
                                    new CallbackWithError<CompactPhrame>() {
                                        @Override
                                        public void onFail() {
                                            // Recycling happens before reporting on both paths, so
                                            // the compressed phrame must not be used once the
                                            // converter calls back.
                                            clearCompressed();
                                            Config.logError("Dorralor download : unable to convert id: " + privatePhrame.getId());
                                            progressListener.onError(null);
                                        }

                                        @Override
                                        public void whenReady(CompactPhrame compactPhrame) {
                                            clearCompressed();
                                            // A null result counts as a conversion failure: it is
                                            // not cached, and onError is called instead of
                                            // onFinish.
                                            if (compactPhrame != null) {
                                                // Storing the result before onFinish lets a later
                                                // downloadPhrame for the same id be served from the
                                                // cache.
                                                privateCompactDorralorCache.put(privatePhrame, compactPhrame);
                                                progressListener.onFinish(compactPhrame);
                                            } else {
                                                Config.logError("Dorralor download : unable to convert id: " + privatePhrame.getId());
                                                progressListener.onError(null);
                                            }
                                        }

                                        public void clearCompressed() {
                                            // A null compressed phrame is skipped here, so this
                                            // cleanup cannot fail on it.
                                            if (compressedPhrame != null) {
                                                compressedPhrame.recycle();
                                            }
                                        }
                                    },
                                    progressListener, null);
                        }
                    }
            );
        }
    }
}
