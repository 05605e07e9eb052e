package com.dorralor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;

import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.entities.raw.RawDirStub;
import com.dorralor.entities.raw.RawPhrame;
import com.dorralor.networking.ExtInputStream;
import com.dorralor.networking.Proxy;
import com.dorralor.networking.RequestUploadWithData;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Callable;

import ext.java.listeners.ProgressListener;
import galtalia.Routes;
import galtalia.entities.UploadInfo;
import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.phrame.FrameHeader;
import galtalia.entities.phrame.Vector;
import galtalia.queries.QueryRequestUploadAuth;
import galtalia.queries.QueryRequestUploadNoAuth;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Phrames for the sharing and import tests: frames of distinct colours, checked back in order
 * after a conversion; phrames put on the server by other users; an Android 4.4 phone, on which the
 * app converts videos with its bundled ffmpeg (MediaCodec with OpenGL input can't run here).
 */
public final class SharingFixtures {
    /**
     * Android 4.4. At this level the app takes its ffmpeg path.
     */
    public static final int OLD_PHONE_SDK = 19;

    private SharingFixtures() {
    }

    public static int color(int frame) {
        // Each step moves the three channels apart, which keeps neighbouring frames far apart in
        // colour. Frame 0 is (0, 255, 0), frame 1 is (53, 218, 101) and frame 2 is (106, 181,
        // 202).
        return Color.rgb((frame * 53) % 256, 255 - (frame * 37) % 256, (frame * 101) % 256);
    }

    /** Sets the device's API level; returns the one it had. */
    public static int setSdk(int sdk) {
        // SDK_INT is static final; ReflectionHelpers sets it anyway, and the new value holds for
        // the whole process until the caller restores it.
        int had = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        return had;
    }

    /** A phrame of the given frames, 100 ms apart, saved in the given folder (the gallery's). */
    public static CompactPhrame makePhrame(Phone phone, File dir, String name, int frames) throws Exception {
        // Phrames made with the same name share this raw folder.
        File rawDir = new File(phone.app.getCacheDir(), "raw-" + name);
        rawDir.mkdirs();
        RawPhrame raw = RawPhrame.create(new RawDirStub(rawDir), new File(dir, name + Config.PHRAME_EXTENSION));
        for (int i = 0; i < frames; i++) {
            // 64 by 48, so (32, 24) in assertFrames is the centre pixel.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color(i));
            // Frame i sits at i * 100 ms, so frame 3 is at 300 ms.
            raw.addFrame(bitmap, new FrameHeader(i * 100L, new Vector(1, 2, 3), null, null));
        }
        return raw.save();
    }

    /**
     * Each frame shows the colour nearest to the one it had (a video conversion is lossy), in order;
     * frameStep is the step between the original frames kept.
     */
    public static void assertFrames(CompactPhrame phrame, int count, int frameStep, long millisStep) throws Exception {
        assertEquals(count, phrame.numOfFrames());
        for (int i = 0; i < count; i++) {
            int pixel = phrame.getFrame(i).getBitmap().getPixel(32, 24);
            int nearest = -1;
            double best = Double.MAX_VALUE;
            // Only the first count * frameStep colours are candidates. For example, with count 3
            // and step 2 the candidates are 0 to 5, and frames 0, 2 and 4 are expected.
            for (int j = 0; j < count * frameStep; j++) {
                // The squared RGB distance is enough for picking the nearest colour, so no square
                // root is taken.
                double d = Math.pow(Color.red(pixel) - Color.red(color(j)), 2) + Math.pow(Color.green(pixel) - Color.green(color(j)), 2)
                        + Math.pow(Color.blue(pixel) - Color.blue(color(j)), 2);
                if (d < best) {
                    best = d;
                    nearest = j;
                }
            }
            assertEquals("frame " + i, i * frameStep, nearest);
            // With 100 ms frames and a frameStep of 2, the matching millisStep is 200.
            assertEquals(i * millisStep, phrame.getHeader().getFrameHeader(i).MillsFromStart);
        }
    }

    /** Another user's upload, with the app's own converter and proxy; returns the phrame's id. */
    public static long upload(Phone phone, CompactPhrame phrame, boolean isPublic) throws Exception {
        HttpRequestFactory http = AndroidHttp.newCompatibleTransport().createRequestFactory();
        Routes routes = Providers.getApiRoutes();
        Gson gson = new Gson();
        // A private upload needs no login, only a device id and a description.
        Object query = new QueryRequestUploadNoAuth("device-of-a-friend", "a friend's walk");
        if (isPublic) {
            // A public upload first logs the friend in through the Facebook route and sends that
            // session with the request.
            String login = http.buildGetRequest(new GenericUrl(routes.facebookLogin("token-of-a-friend"))).execute().parseAsString();
            query = new QueryRequestUploadAuth("a friend's walk", gson.fromJson(login, LogInAccessToken.class));
        }
        String answer = http.buildPostRequest(new GenericUrl(isPublic ? routes.uploadRequestPublic() : routes.uploadRequestPrivate()),
                new JsonHttpContent(GsonFactory.getDefaultInstance(), query)).execute().parseAsString();
        UploadInfo uploadInfo = gson.fromJson(answer, UploadInfo.class);
        // The converter comes from Providers, so it uses whichever SDK level is set at the moment
        // of the call.
        CompressedPhrame compressed = Providers.getDorralorConverter(phone.app).toCompressedPhrame(phrame);
        // The first frame's JPEG serves as the thumbnail.
        byte[] thumbnail = phrame.getFrame(0).getJpegBytes();
        RequestUploadWithData data = new RequestUploadWithData(uploadInfo, new ExtInputStream(new ByteArrayInputStream(thumbnail), thumbnail.length),
                compressed.getHeaderStream(), compressed.getVideoStream());
        Proxy proxy = new Proxy(routes);
        return isPublic ? proxy.uploadPhrame(data, new ProgressListener<Long>() {
        }).getId() : proxy.uploadPrivatePhrame(data, new ProgressListener<Long>() {
        }).getId();
    }

    /** Waits for a non-null answer while the main looper runs; null after the timeout. */
    public static <T> T await(long timeoutMillis, Callable<T> answer) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The do-while makes at least one check, even with a timeout of 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            T value = answer.call();
            if (value != null)
                return value;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Waits for the app to start the service, runs it as Android would, and waits for its finished
     * notification (the one with a content intent).
     */
    public static Notification runToNotification(final Phone phone, final Class<? extends Service> serviceClass, long startTimeoutMillis) throws Exception {
        Intent started = await(startTimeoutMillis, new Callable<Intent>() {
            @Override
            public Intent call() {
                Intent intent = shadowOf(phone.app).getNextStartedService();
                // Recurses to skip started services of other classes; returns null once none are
                // left.
                return intent == null || intent.getComponent().getClassName().equals(serviceClass.getName()) ? intent : call();
            }
        });
        // Flags 0 and start id 1, as the first start of the service.
        Robolectric.buildService(serviceClass, started).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Allows a fixed 30 s for the service's work, whatever timeout was given for the start.
        return await(30000, new Callable<Notification>() {
            @Override
            public Notification call() {
                // Notifications without a content intent are passed over.
                for (Notification notification : shadowOf(notifications).getAllNotifications())
                    if (notification.contentIntent != null)
                        return notification;
                return null;
            }
        });
    }
}
