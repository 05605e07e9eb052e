/*
 * Checks the progress Proxy.uploadPrivatePhrame reports. A StandInServer is asked for UploadInfo
 * by a JSON POST, and then three byte parts, thumbnail, header and video, are uploaded with a
 * listener that records each callback. Progress must rise strictly across all three parts and end
 * at exactly 100, and the finish callback must fire once with the total byte count.
 */
package com.dorralor.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import galtalia.Routes;
import galtalia.entities.UploadInfo;
import galtalia.queries.QueryRequestUploadNoAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ext.java.listeners.ProgressListener;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyProgressTest {
    /**
     * JUnit makes a new test instance for each test, so each test starts its own server, and
     * stopServer stops it after.
     */
    private final StandInServer server = StandInServer.start(0, null);

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The upload notification shows this progress: it runs once across the three parts, up to 100,
     * and then finishes.
     */
    @Test
    public void anUploadsProgressRunsOnceAcrossItsThreePartsAndFinishes() throws Exception {
        Routes routes = new Routes(URI.create("http://127.0.0.1:" + server.getPort()));
        // The server's answer to the upload request is JSON that becomes the UploadInfo the upload
        // needs.
        String answer = AndroidHttp.newCompatibleTransport().createRequestFactory().buildPostRequest(new GenericUrl(routes.uploadRequestPrivate()),
                new JsonHttpContent(GsonFactory.getDefaultInstance(), new QueryRequestUploadNoAuth("device-1", "a walk"))).execute().parseAsString();
        // The finish length must be 30000 plus the header's UTF-8 byte count plus 50000.
        byte[] thumbnail = new byte[30000];
        byte[] header = "{\"size\":{\"width\":4,\"height\":3},\"FrameHeaders\":[{},{}]}".getBytes(StandardCharsets.UTF_8);
        byte[] video = new byte[50000];
        final List<Integer> progress = new ArrayList<>();
        final List<Long> finished = new ArrayList<>();

        new Proxy(routes).uploadPrivatePhrame(new RequestUploadWithData(new Gson().fromJson(answer, UploadInfo.class),
                new ExtInputStream(new ByteArrayInputStream(thumbnail), thumbnail.length),
                new ExtInputStream(new ByteArrayInputStream(header), header.length),
                new ExtInputStream(new ByteArrayInputStream(video), video.length)), new ProgressListener<Long>() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onFinish(Long length) {
                finished.add(length);
            }
        });

        // Strict growth rules out progress that restarts for each part, such as a drop from near
        // 100 back to 0 when the header begins.
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(1, finished.size());
        assertEquals(thumbnail.length + header.length + video.length, (long) finished.get(0));
    }
}
