/*
 * Carries an import request to ImportVideoIntentService as intent extras. build() writes the URI
 * as a string plus start, stop and frame count, start() launches the service, and the getters read
 * the same keys back on the service side.
 */
package com.dorralor.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentVideoImport {
    public static String EXTRA_URI = "EXTRA_URI";
    public static String EXTRA_START = "EXTRA_START";
    public static String EXTRA_STOP = "EXTRA_STOP";
    public static String EXTRA_FRAMES = "EXTRA_FRAMES";

    private Intent intent;

    public IntentVideoImport(Intent intent) {
        this.intent = intent;
    }


    public Uri getVideoUri() {
        return Uri.parse(intent.getStringExtra(EXTRA_URI));
    }

    /**
     * Each int getter yields -1 when its extra was never put into the intent.
     */
    public int getStart() {
        return intent.getIntExtra(EXTRA_START, -1);
    }

    public int getStop() {
        return intent.getIntExtra(EXTRA_STOP, -1);
    }

    public int getFrames() {
        return intent.getIntExtra(EXTRA_FRAMES, -1);
    }

    public void start(Context context) {
        context.startService(intent);
    }


    public static IntentVideoImport build(Context context, Uri videoUri, int start, int stop, int frames) {

        // The intent is explicit, so only ImportVideoIntentService receives it.
        Intent intent = new Intent(context, ImportVideoIntentService.class);
        intent.putExtra(EXTRA_URI, videoUri.toString());
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_STOP, stop);
        intent.putExtra(EXTRA_FRAMES, frames);

        return new IntentVideoImport(intent);
    }
}
