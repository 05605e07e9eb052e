/*
 * Resolves a content URI received in an intent into the file path stored in MediaStore's DATA
 * column. It also reports facts about the video: its duration through MediaPlayer and its display
 * name through the content resolver. The resolved path is computed once and cached in realUri, so
 * getVideoLength and later callers reuse it.
 */
package com.dorralor.video;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class IntentVideoUri {
    private static final String TAG = IntentVideoUri.class.getSimpleName();

    private Uri realUri;
    private Uri uriFromIntent;
    private Context context;

    protected IntentVideoUri(Context context, Uri uriFromIntent) {
        this.context = context;
        this.uriFromIntent = uriFromIntent;
    }

    public Uri getIntentUri() {
        return uriFromIntent;
    }

    public Uri getRealURI() {
        // The lookup runs synchronously through loadInBackground on the caller's thread and reads
        // only the first row.
        if (realUri == null) {
            String[] projection = {MediaStore.Video.Media.DATA};
            CursorLoader loader = new CursorLoader(context, uriFromIntent, projection, null, null, null);
            Cursor cursor = loader.loadInBackground();
            String result;
            try {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            } finally {
                cursor.close();
            }
            realUri = Uri.parse(result);
            Log.d(TAG, "Video real uri : " + realUri);
        }

        return realUri;
    }

    public int getVideoLength() {
        // getDuration reports milliseconds, and the player is released right after reading it.
        MediaPlayer mp = MediaPlayer.create(context, getRealURI());
        int duration = mp.getDuration();
        mp.release();

        // For example, 125000 ms gives 2 whole minutes and 125 - 120 = 5 seconds, logged as "2
        // min, 5 sec".
        String inf = String.format(Locale.US, "%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );

        Log.d(TAG, "Video info : " + inf);

        return duration;
    }

    public String getVideoName() {
        String videoName = null;

        Cursor returnCursor =
                context.getContentResolver().query(uriFromIntent, null, null, null, null);
        // When the query yields no cursor, the name stays null.
        if (returnCursor != null) {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

            returnCursor.moveToFirst();
            videoName = returnCursor.getString(nameIndex);

            returnCursor.close();
        }
        return videoName;
    }

    public static IntentVideoUri build(Context context, Uri uriFromIntent) {
        IntentVideoUri intentVideoUri = new IntentVideoUri(context, uriFromIntent);
        // Resolves the path at build time, whereas the constructor, which the service calls
        // directly, defers it until first needed.
        intentVideoUri.getRealURI(); // build real uri
        return intentVideoUri;
    }
}
