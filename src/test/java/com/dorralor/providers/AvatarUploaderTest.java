package com.dorralor.providers;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.dorralor.Phone;
import com.dorralor.activities.ActivityBase;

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
            phone.shutDown();
        }
    }

    /** A picker's provider that names its images but gives no file path. */
    public static class CloudImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"beach.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
}
