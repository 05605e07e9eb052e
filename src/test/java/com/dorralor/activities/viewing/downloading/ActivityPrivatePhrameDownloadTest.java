/*
 * Checks that a phrame a friend shared privately downloads on an Android 4.4 phone, opens in the
 * private viewer and shares its web link. Setup lowers the SDK level and tearDown restores it, so
 * other tests keep their own level. The second visit shows that a phrame already on the phone
 * skips straight to the viewer.
 */
package com.dorralor.activities.viewing.downloading;

import static com.dorralor.SharingFixtures.assertFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.SharingFixtures;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.viewing.ActivityViewPrivatePhrame;
import com.dorralor.intents.PhrameIntentFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Viewing a phrame a friend shared privately (job 18), on an Android 4.4 phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPrivatePhrameDownloadTest {
    private Phone phone;
    /**
     * The SDK level in force before this test, restored in tearDown.
     */
    private int sdk;

    @Before
    public void setUp() throws Exception {
        // setSdk returns the level it replaces.
        sdk = SharingFixtures.setSdk(SharingFixtures.OLD_PHONE_SDK);
        phone = new Phone(null);
        // Clears the first-launch flag before any screen opens.
        Providers.getDorralorPreferenceManager(phone.app).setFirstAppLaunch(false);
    }

    @After
    public void tearDown() {
        phone.shutDown();
        SharingFixtures.setSdk(sdk);
    }

    @Test
    public void aPrivatePhrameIsDownloadedIntoThePrivateViewerThatSharesItsLink() throws Exception {
        // The upload returns the server id that the private downloader is opened with.
        long id = SharingFixtures.upload(phone, SharingFixtures.makePhrame(phone, phone.app.getCacheDir(), "friend", 8), false);
        phone.launch(new Intent(Intent.ACTION_MAIN));
        ActivityBase menu = phone.next();

        menu.getNavigator().goToPrivateDownloader(id);

        assertTrue(phone.next() instanceof ActivityPrivatePhrameDownload);
        // Downloading runs in the background, so the viewer may take up to a minute to appear.
        ActivityViewPrivatePhrame viewer = phone.waitForNext(60000);
        // The viewer's file must hold the eight frames that were uploaded.
        assertFrames(new PhrameIntentFilter(viewer.getIntent(), viewer).getCompactPhrameFile(), 8, 1, 100);
        viewer.findViewById(R.id.floating_button).performClick();
        // The share button starts a chooser, and the text being shared is in the intent it wraps.
        Intent shared = shadowOf(phone.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Providers.getWebRoutes().privatePluginPhrameHtmlViewer(id).toString(), shared.getStringExtra(Intent.EXTRA_TEXT));

        // Opened again, it comes from the phone: its viewer opens, and nothing more after it.
        menu.getNavigator().goToPrivateDownloader(id);
        assertTrue(phone.next() instanceof ActivityPrivatePhrameDownload);
        assertTrue(phone.next() instanceof ActivityViewPrivatePhrame);
        // No further screen starts within five seconds.
        assertNull(phone.waitForNext(5000));
    }
}
