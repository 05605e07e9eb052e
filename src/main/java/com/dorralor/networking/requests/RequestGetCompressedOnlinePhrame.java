/*
 * Downloads a public phrame as two streams, its header and its compressed video, and builds a
 * CompressedPhrame from them through a temporary file from DorralorStorage. When a progress
 * listener is given, the video stream is wrapped so read progress is reported as a percent of the
 * video length in the phrame's media info. The cache and request keys include the creation time,
 * so two instances for the same phrame never share a key.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.wall.RefreshableProgressListener;

import ext.java.io.ProgressInputStream;
import ext.java.io.StreamProgressListener;
import ext.java.listeners.ProgressListener;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import galtalia.entities.phrame.OnlinePhrame;

public class RequestGetCompressedOnlinePhrame extends BaseCacheRequest<CompressedPhrame> implements ICancelableRequest{

    private OnlinePhrame onlinePhrame;

    private DorralorStorage dorralorStorage;
    /**
     * Creation time in milliseconds; it makes the keys below unique for each instance.
     */
    private final long timeStamp;
    private RefreshableProgressListener refreshableProgressListener;

    public RequestGetCompressedOnlinePhrame(OnlinePhrame onlinePhrame, RefreshableProgressListener<CompactPhrame> refreshableProgressListener, DorralorStorage dorralorStorage){
        super(CompressedPhrame.class);
        this.onlinePhrame = onlinePhrame;
        this.dorralorStorage = dorralorStorage;
        this.timeStamp = new Date().getTime();
        this.refreshableProgressListener = refreshableProgressListener;
    }

    @Override
    public CompressedPhrame loadDataFromNetwork() throws Exception {

        File videoTempFile = dorralorStorage.getTempCompressedVideoFile();

        // Both responses are opened before any reading, and neither call sends an access token.
        InputStream headerStream = getHttpResponse(Providers.getApiRoutes().getHeader(onlinePhrame.getId())).getContent();
        InputStream videoStream = getHttpResponse(Providers.getApiRoutes().getCompressedPhrame(onlinePhrame.getId())).getContent();

        if(refreshableProgressListener != null){
            // The expected video length from the media info is the total that read bytes are
            // measured against to get a percent.
            StreamProgressListener streamProgressListener = new StreamProgressListener(onlinePhrame.getMediaInfo().getVideoFileLength(), new ProgressListener<Long>() {
                @Override
                public void onProgress(int percent) {
                    refreshableProgressListener.onProgress(percent);
                }
            });

            // Only the video stream is wrapped; header bytes count toward no progress.
            videoStream = new ProgressInputStream(videoStream, streamProgressListener);
        }

        return CompressedPhrame.loadFromStream(videoStream, headerStream, videoTempFile);
    }

    @Override
    public String getCacheKey() {
        // The id and the timestamp are concatenated with no separator: id 42 created at time 1234
        // gives the key "421234".
        return Long.toString(onlinePhrame.getId()) + Long.toString(timeStamp);
    }

    @Override
    public String getRequestKey() {
        return getCacheKey();
    }
}
