/*
 * Downloads a private phrame's header and video as separate files through getPrivateFile, chosen
 * by FileType, and builds a CompressedPhrame from them in a temporary file from DorralorStorage.
 * If a progress listener was given, the video stream is wrapped so reading it reports a percent of
 * the video length in the media info. The cache and request keys carry the creation time, so each
 * instance gets its own key.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.wall.RefreshableProgressListener;

import ext.java.io.ProgressInputStream;
import ext.java.io.StreamProgressListener;
import ext.java.listeners.ProgressListener;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import galtalia.entities.FileType;
import galtalia.entities.phrame.PrivatePhrame;

public class RequestGetCompressedPrivatePhrame extends BaseCacheRequest<CompressedPhrame> implements ICancelableRequest{

    private PrivatePhrame privatePhrame;
    private DorralorStorage dorralorStorage;
    /**
     * Creation time in milliseconds; it keeps the keys of two requests for the same phrame apart.
     */
    private final long timeStamp;

    private RefreshableProgressListener progressListener;

    public RequestGetCompressedPrivatePhrame(PrivatePhrame privatePhrame, RefreshableProgressListener progressListener, DorralorStorage dorralorStorage){
        super(CompressedPhrame.class);
        this.privatePhrame = privatePhrame;
        this.progressListener = progressListener;
        this.dorralorStorage = dorralorStorage;
        this.timeStamp = new Date().getTime();
    }

    @Override
    public CompressedPhrame loadDataFromNetwork() throws Exception {

        File videoTempFile = dorralorStorage.getTempCompressedVideoFile();

        // The header is requested before the video, and both responses are open before
        // loadFromStream reads either.
        InputStream headerStream = getHttpResponse(Providers.getApiRoutes().getPrivateFile(privatePhrame.getId(), FileType.header)).getContent();
        InputStream videoStream = getHttpResponse(Providers.getApiRoutes().getPrivateFile(privatePhrame.getId(), FileType.video)).getContent();

        if(progressListener != null){
            // The percent is worked out against the video length stored in the phrame's media
            // info, not against anything the response reports.
            StreamProgressListener streamProgressListener = new StreamProgressListener(privatePhrame.getMediaInfo().getVideoFileLength(), new ProgressListener<Long>() {
                @Override
                public void onProgress(int percent) {
                    progressListener.onProgress(percent);
                }
            });

            videoStream = new ProgressInputStream(videoStream, streamProgressListener);
        }

        return CompressedPhrame.loadFromStream(videoStream, headerStream, videoTempFile);
    }

    /**
     * Returns the same listener that receives the download progress, or null when none was given.
     */
    public RefreshableProgressListener getProgressListener(){
        return progressListener;
    }

    @Override
    public String getCacheKey() {
        // The id and the timestamp are joined with no separator: id 7 created at time 500 gives
        // "7500".
        return Long.toString(privatePhrame.getId()) +  Long.toString(timeStamp);
    }

    @Override
    public String getRequestKey() {
        return getCacheKey();
    }
}
