/*
 * Runs the private-sharing and link-opening flows with the SDK level switched to an older phone's
 * and restored afterwards. The first test shares a gallery phrame with a description, runs the
 * upload service until its notification, checks the link and the uploaded header, thumbnail and
 * video, then shows that sharing again reuses the link without a new upload, and that opening the
 * link downloads the same frames. The other tests cover two uploads handled by one service, public
 * links versus a missing private one, and a download failure reaching its listener.
 * SharingFixtures supplies phrame creation, service running and polling.
 */
package com.dorralor.plugin.activities.viewing;

import static com.dorralor.SharingFixtures.runToNotification;
import static com.dorralor.SharingFixtures.assertFrames;
import static com.dorralor.SharingFixtures.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.SharingFixtures;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityError;
import com.dorralor.activities.viewing.ActivityViewOnlinePhrame;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.plugin.activities.ActivityPluginGallery;
import com.dorralor.providers.PrivateDorralorDownloader;
import com.dorralor.uploading.UploadPrivateService;
import com.dorralor.wall.TwoPhasesRefreshableProgressListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.GenericUrl;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import ext.java.listeners.ProgressListener;
import galtalia.entities.FileType;
import galtalia.entities.phrame.PrivatePhrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sharing a phrame privately (job 6) and opening shared links (job 7) on an Android 4.4 phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPluginReceivedPhrameDownloadTest {
    /**
     * The frame count used both when making the phrames and when checking the received copies.
     */
    private static final int FRAMES = 12;
    private Phone phone;
    /**
     * The SDK level that was in effect before setUp, restored in tearDown.
     */
    private int sdk;

    @Before
    public void setUp() throws Exception {
        sdk = SharingFixtures.setSdk(SharingFixtures.OLD_PHONE_SDK);
        phone = new Phone(null);
        Providers.getDorralorPreferenceManager(phone.app).setFirstAppLaunch(false);
        // A fixed device id is written to secure settings before the app reads it.
        Settings.Secure.putString(phone.app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    @After
    public void tearDown() {
        phone.shutDown();
        SharingFixtures.setSdk(sdk);
    }

    @Test
    public void aPhrameSharedPrivatelyOpensFromItsLinkWithTheSameFramesAndSharesTheSameLink() throws Exception {
        CompactPhrame phrame = SharingFixtures.makePhrame(phone, Providers.getDorralorStorage(phone.app).getGalleryDir(), "20240501_101500", FRAMES);
        phone.launch(new Intent(Intent.ACTION_MAIN));
        phone.next().findViewById(R.id.main_menu_gallery).performClick();
        ActivityPluginGallery gallery = phone.next();
        ((GridView) gallery.findViewById(R.id.plugin_gallery_grid)).performItemClick(null, 0, 0);
        ActivityPluginViewCompactPhrame viewer = phone.next();

        // The floating button starts the share flow. The next activity is consumed, and the
        // description dialog is found by its fragment tag.
        viewer.findViewById(R.id.floating_button).performClick();
        phone.next();
        View dialog = ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("fragment_camera_mode")).getView();
        // Confirming with an empty description shows the error and does not start an upload.
        dialog.findViewById(R.id.text_input_dialog_confirm_button).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_insert_description).getVisibility());
        ((EditText) dialog.findViewById(R.id.text_input_dialog_edit_text)).setText("a walk");
        dialog.findViewById(R.id.text_input_dialog_confirm_button).performClick();

        // Runs the upload service until it posts a notification, within 10 seconds.
        Notification done = runToNotification(phone, UploadPrivateService.class, 10000);
        assertEquals("a walk", done.extras.getString(Notification.EXTRA_TITLE));
        // The notification's first action fires the same intent as tapping the notification
        // itself.
        assertEquals(done.contentIntent, done.actions[0].actionIntent);
        // Sending the intent and idling the looper starts the share intent, whose text extra
        // carries the link.
        done.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String link = shadowOf(phone.app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The test expects the first private phrame on this server to have id 1.
        assertEquals(Providers.getWebRoutes().privatePluginPhrameHtmlViewer(1L).toString(), link);
        assertTrue(link.endsWith("/s/1?f=p"));

        // The header is JSON with one FrameHeaders entry per frame, the thumbnail holds exactly
        // frame 0's JPEG bytes, and the video only has to be non-empty.
        byte[] header = get(Providers.getApiRoutes().getPrivateFile(1L, FileType.header));
        assertEquals(FRAMES, new Gson().fromJson(new String(header, "UTF-8"), com.google.gson.JsonObject.class).getAsJsonArray("FrameHeaders").size());
        assertArrayEquals(phrame.getFrame(0).getJpegBytes(), get(Providers.getApiRoutes().getPrivateFile(1L, FileType.thumbnail)));
        assertTrue(get(Providers.getApiRoutes().getPrivateFile(1L, FileType.video)).length > 0);

        // Sharing the same phrame again must give the same link. The loop drains every started
        // service and fails if any of them is the upload service.
        viewer.findViewById(R.id.floating_button).performClick();
        assertEquals(link, sharedLink(shadowOf(phone.app).getNextStartedActivity()));
        for (Intent started = shadowOf(phone.app).getNextStartedService(); started != null; started = shadowOf(phone.app).getNextStartedService())
            assertNotEquals(UploadPrivateService.class.getName(), started.getComponent().getClassName());

        // The link opens the received-download screen first, and that screen moves on to the
        // viewer once the download completes.
        phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-site.example/s/1")));
        assertTrue(phone.next() instanceof ActivityPluginReceivedPhrameDownload);
        ActivityPluginViewCompactPhrame received = phone.waitForNext(60000);
        assertFrames(new PhrameIntentFilter(received.getIntent(), received).getCompactPhrameFile(), FRAMES, 1, 100);
        received.findViewById(R.id.floating_button).performClick();
        assertEquals(link, sharedLink(shadowOf(phone.app).getNextStartedActivity()));
        // No fragment is open on the received viewer, so sharing there asks for no description.
        // getFragments may return null, hence both checks.
        assertTrue(received.getSupportFragmentManager().getFragments() == null || received.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** A second phrame shared while the first uploads: each upload ends on its own notification. */
    @Test
    public void twoPhramesSharedInARowEachEndOnTheirOwnNotification() throws Exception {
        for (String name : new String[]{"20240501_101500", "20240502_101500"})
            SharingFixtures.makePhrame(phone, Providers.getDorralorStorage(phone.app).getGalleryDir(), name, 4);
        phone.launch(new Intent(Intent.ACTION_MAIN));
        phone.next().findViewById(R.id.main_menu_gallery).performClick();
        ActivityPluginGallery gallery = phone.next();
        Intent[] uploads = new Intent[2];
        // For each phrame: open it from the gallery, share it with the description "walk i", and
        // capture the upload service's intent.
        for (int i = 0; i < 2; i++) {
            ((GridView) gallery.findViewById(R.id.plugin_gallery_grid)).performItemClick(null, i, 0);
            ActivityPluginViewCompactPhrame viewer = phone.next();
            viewer.findViewById(R.id.floating_button).performClick();
            phone.next();
            View dialog = ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("fragment_camera_mode")).getView();
            ((EditText) dialog.findViewById(R.id.text_input_dialog_edit_text)).setText("walk " + i);
            dialog.findViewById(R.id.text_input_dialog_confirm_button).performClick();
            // Polls the started-service queue, skipping and consuming any other services, until
            // the upload intent appears.
            uploads[i] = await(10000, () -> {
                Intent started = shadowOf(phone.app).getNextStartedService();
                return started != null && started.getComponent().getClassName().equals(UploadPrivateService.class.getName()) ? started : null;
            });
        }

        // Both intents go to one service instance, with start ids 1 and 2, so the second arrives
        // while the first is still being handled.
        UploadPrivateService service = Robolectric.buildService(UploadPrivateService.class, uploads[0]).create().startCommand(0, 1).get();
        service.onStartCommand(uploads[1], 0, 2);
        final NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        final Set<String> done = new HashSet<>();
        // A notification with a content intent counts as finished, as in the first test. A set
        // counts each title once, and the wait ends when both titles are in it.
        await(60000, () -> {
            for (Notification notification : shadowOf(notifications).getAllNotifications())
                if (notification.contentIntent != null)
                    done.add(notification.extras.getString(Notification.EXTRA_TITLE));
            return done.size() == 2 ? done : null;
        });
        assertEquals(new HashSet<>(Arrays.asList("walk 0", "walk 1")), done);
    }

    @Test
    public void aPublicLinkOpensInTheOnlineViewerThatSharesItAndAMissingOneOnTheErrorScreen() throws Exception {
        // The phrame is made in the cache directory rather than the gallery and is uploaded
        // publicly; the fixture returns its id.
        long id = SharingFixtures.upload(phone, SharingFixtures.makePhrame(phone, phone.app.getCacheDir(), "friend", FRAMES), true);

        phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-site.example/p/" + id)));
        assertTrue(phone.next() instanceof ActivityPluginReceivedPhrameDownload);
        ActivityViewOnlinePhrame viewer = phone.waitForNext(60000);
        assertFrames(new PhrameIntentFilter(viewer.getIntent(), viewer).getCompactPhrameFile(), FRAMES, 1, 100);
        viewer.findViewById(R.id.floating_button).performClick();
        // Sharing from the online viewer gives the public viewer route for the same id.
        assertEquals(Providers.getWebRoutes().phrameHtmlViewer(id).toString(), sharedLink(shadowOf(phone.app).getNextStartedActivity()));

        // The id one past the uploaded one, on the private path, leads to the error screen.
        phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-site.example/s/" + (id + 1))));
        assertTrue(phone.next() instanceof ActivityPluginReceivedPhrameDownload);
        assertTrue(phone.waitForNext(30000) instanceof ActivityError);
    }

    /**
     * The received-link screen leaves for the error screen when the download fails after the
     * phrame's record came (the network lost, the phrame gone).
     */
    @Test
    public void aFailedPrivateDownloadReachesItsListener() throws Exception {
        phone.launch(new Intent(Intent.ACTION_MAIN));
        ActivityBase menu = phone.next();
        // The record is parsed from JSON rather than fetched, so the download starts straight from
        // these media fields.
        PrivatePhrame record = new Gson().fromJson("{\"id\":5,\"mediaInfo\":{\"w\":64,\"h\":48,\"nof\":2,\"vl\":100}}", PrivatePhrame.class);
        final Throwable[] failure = new Throwable[1];
        PrivateDorralorDownloader downloader = Providers.getPrivateDorralorDownloader(menu);

        // Only onError is overridden; it stores the error for the wait below.
        downloader.downloadPhrame(record, new TwoPhasesRefreshableProgressListener<CompactPhrame>(new ProgressListener<CompactPhrame>() {
            @Override
            public void onError(Throwable error) {
                failure[0] = error;
            }
        }));

        assertTrue(await(30000, new Callable<Throwable>() {
            @Override
            public Throwable call() {
                return failure[0];
            }
        }) != null);
    }

    /**
     * Unwraps the chooser's inner intent and returns its text extra.
     */
    private static String sharedLink(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static byte[] get(java.net.URI uri) throws Exception {
        // A plain HTTP GET whose whole response body is read into memory.
        return AndroidHttp.newCompatibleTransport().createRequestFactory().buildGetRequest(new GenericUrl(uri)).execute().getContent().readAllBytes();
    }
}
