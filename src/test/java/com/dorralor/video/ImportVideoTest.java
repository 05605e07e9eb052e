/*
 * Tests importing a video into a phrame, both through the main menu and directly through the
 * gallery importer. setUp registers MediaStoreVideos for the video URI and gives the metadata
 * retriever a 2000 ms duration. It also adds one frame per millisecond, drawn from 30
 * single-colour bitmaps, so any seek time within the video finds a frame. The first test picks the
 * video, sets the frame count on the import screen, waits for the import service's notification
 * and opens the viewer from it. The second test runs the importer directly and checks that a file
 * already in the encoding temp folder survives.
 */
package com.dorralor.video;

import static com.dorralor.SharingFixtures.runToNotification;
import static com.dorralor.SharingFixtures.assertFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.SeekBar;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.SharingFixtures;
import com.dorralor.activities.ActivityMainMenu;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.plugin.activities.viewing.ActivityPluginViewCompactPhrame;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Importing a video (job 8): the device holds a 2 s video at 15 frames a second, each frame of
 * its own colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportVideoTest {
    /**
     * The path returned in the DATA column, which is also the key the frames are registered under.
     */
    private static final String VIDEO_FILE = "/storage/emulated/0/DCIM/walk.mp4";
    private static final Uri VIDEO = Uri.parse("content://media/external/video/media/7");
    private Phone phone;

    /** The device's media store: the picked video's name and file. */
    public static class MediaStoreVideos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{"walk.mp4", VIDEO_FILE});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        phone = new Phone(null);
        Providers.getDorralorPreferenceManager(phone.app).setFirstAppLaunch(false);
        Robolectric.buildContentProvider(MediaStoreVideos.class).create(VIDEO.getAuthority());
        // The duration is registered against the content URI, while the frames below are
        // registered against the file path from the DATA column.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(phone.app, VIDEO), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Bitmap[] frames = new Bitmap[30];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frames[i].eraseColor(SharingFixtures.color(i));
        }
        // The frame index is ms * 15 / 1000, giving 15 frames a second. For example, ms 999 gives
        // frame 14, ms 1000 gives frame 15, and ms 1999 gives frame 29, the last of the 30
        // bitmaps.
        for (int ms = 0; ms < 2000; ms++)
            ShadowMediaMetadataRetriever.addFrame(VIDEO_FILE, ms * 1000L, frames[ms * 15 / 1000]);
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    @Test
    public void aVideoPickedFromTheMainMenuBecomesAPhrameInTheGalleryOpenedFromTheNotification() throws Exception {
        phone.launch(new Intent(Intent.ACTION_MAIN));
        ActivityMainMenu menu = phone.next();
        menu.findViewById(R.id.main_menu_import_video).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(VIDEO));
        Intent importing = shadowOf(menu).peekNextStartedActivityForResult().intent;
        Activity importScreen = phone.next();
        // The bar is offset by 2: a max of 28 covers the 30 frames, and progress 10 - 2 selects 10
        // frames.
        assertEquals(28, ((SeekBar) importScreen.findViewById(R.id.import_video_frames)).getMax());
        ((SeekBar) importScreen.findViewById(R.id.import_video_frames)).setProgress(10 - 2);
        importScreen.findViewById(R.id.import_video_confirm).performClick();
        // The import screen's result is handed to the menu by hand, since the shadowed activity
        // does not deliver it by itself.
        shadowOf(menu).receiveResult(importing, Activity.RESULT_OK, null);

        Notification done = runToNotification(phone, ImportVideoIntentService.class, 5000);
        assertEquals("walk.mp4", done.extras.getString(Notification.EXTRA_TITLE));
        // Sending the notification's content intent is what opens the viewer checked below.
        done.contentIntent.send();
        ActivityPluginViewCompactPhrame viewer = phone.next();

        CompactPhrame phrame = new PhrameIntentFilter(viewer.getIntent(), viewer).getCompactPhrameFile();
        // The gallery must hold exactly one file, the new phrame's.
        assertEquals(Arrays.asList(phrame.getFile()), Providers.getCompactDorralorProvider(phone.app).getFiles());
        assertFrames(phrame, 10, 3, 200);
    }

    /**
     * An upload or a download converts its frames in a folder of the encoding temp directory
     * while a video is imported.
     */
    @Test
    public void anImportLeavesTheFramesOfAConversionAlone() throws Exception {
        // A file named like a conversion frame is placed in the encoding temp directory before the
        // import.
        File converting = new File(Providers.getDorralorStorage(phone.app).getTempEncodingDir(), "image-00001.jpg");
        assertTrue(converting.createNewFile());

        // The import runs synchronously, so the check below sees its finished state.
        Providers.getVideoImporter(phone.app).syncImportToGallery(new IntentVideoUri(phone.app, VIDEO), 0, 2000, 10, null);

        assertTrue(converting.exists());
    }
}
