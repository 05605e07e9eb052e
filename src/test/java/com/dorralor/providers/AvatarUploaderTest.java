/*
 * Checks that AvatarUploader reports failure through the callback's onFail when the picked image's
 * content provider returns a display name but no file path. A Robolectric content provider is
 * registered under the authority of the test URI and answers every query with the same one-row
 * cursor. The upload runs against an activity launched on a Phone, and the phone is shut down
 * afterwards.
 */
package com.dorralor.providers;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.dorralor.Phone;
import com.dorralor.activities.ActivityBase;
import com.dorralor.video.ImportVideoTest;

import ext.java.threading.SimpleCallbackWithError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatarUploaderTest {
    @Test
    public void anImageWithNoFilePathFailsTheUpload() throws Exception {
        Robolectric.setupContentProvider(CloudImages.class, "cloud.images");
        Phone phone = new Phone(null);
        try {
            ActivityBase screen = (ActivityBase) phone.launch(new Intent(Intent.ACTION_MAIN));
            // A one-element array lets the anonymous callback set a flag that this method can
            // read. The assertion follows the upload call directly, so the test expects onFail to
            // have run before upload returns.
            final boolean[] failed = new boolean[1];
            new AvatarUploader(screen, null).upload(Uri.parse("content://cloud.images/7"), new SimpleCallbackWithError() {
                @Override
                public void onFail() {
                    failed[0] = true;
                }

                @Override
                public void whenReady() {
                }
            });
            assertTrue(failed[0]);
        } finally {
            // Done in finally so that a failed assertion still shuts the phone down.
            phone.shutDown();
        }
    }

    /** A picker's provider that names its images but gives no file path. */
    public static class CloudImages extends ImportVideoTest.MediaStoreVideos {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only DISPLAY_NAME is given, unlike the parent MediaStoreVideos row, which also
            // carries the MediaStore DATA path.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"beach.jpg"});
            return cursor;
        }
    }
}
