/*
 * Runs a private upload against a StandInServer, checks the result, and reads the header back from
 * the server. The steps run in order: POST the upload request for UploadInfo, upload the
 * thumbnail, header and video through Proxy.uploadPrivatePhrame, then compare the returned
 * PrivatePhrame's id and video length and fetch the header file byte for byte.
 */
package com.dorralor.networking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import galtalia.Routes;
import galtalia.entities.FileType;
import galtalia.entities.UploadInfo;
import galtalia.entities.phrame.PrivatePhrame;
import galtalia.queries.QueryRequestUploadNoAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ext.java.listeners.ProgressListener;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    private final StandInServer server = StandInServer.start(0, null);
    /**
     * Field initializers run in order, so the server is already started when its port is read
     * here.
     */
    private final Routes routes = new Routes(URI.create("http://127.0.0.1:" + server.getPort()));

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPrivateUploadSendsTheThreePartsTheServerThenServes() throws Exception {
        HttpRequestFactory http = AndroidHttp.newCompatibleTransport().createRequestFactory();
        String answer = http.buildPostRequest(new GenericUrl(routes.uploadRequestPrivate()),
                new JsonHttpContent(GsonFactory.getDefaultInstance(), new QueryRequestUploadNoAuth("device-1", "a walk")))
                .execute().parseAsString();
        UploadInfo uploadInfo = new Gson().fromJson(answer, UploadInfo.class);
        byte[] thumbnail = {(byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9};
        byte[] header = "{\"size\":{\"width\":4,\"height\":3},\"FrameHeaders\":[{},{}]}".getBytes(StandardCharsets.UTF_8);
        byte[] video = new byte[70000];
        video[69999] = 7;

        // The listener passed here overrides none of ProgressListener's methods.
        PrivatePhrame uploaded = new Proxy(routes).uploadPrivatePhrame(new RequestUploadWithData(uploadInfo,
                new ExtInputStream(new ByteArrayInputStream(thumbnail), thumbnail.length),
                new ExtInputStream(new ByteArrayInputStream(header), header.length),
                new ExtInputStream(new ByteArrayInputStream(video), video.length)), new ProgressListener<Long>() {
        });

        // The uploaded phrame keeps the id the server handed out in UploadInfo.
        assertEquals(uploadInfo.id, uploaded.getId());
        // The header is served back under FileType.header exactly as it was uploaded.
        byte[] served = http.buildGetRequest(new GenericUrl(routes.getPrivateFile(uploaded.getId(), FileType.header)))
                .execute().getContent().readAllBytes();
        assertArrayEquals(header, served);
        // The media info records the video's full length, 70000 bytes.
        assertEquals(video.length, uploaded.getMediaInfo().getVideoFileLength());
    }
}
