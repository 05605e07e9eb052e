/*
 * Starts a video import from the UI. importVideo registers this object for activity results and
 * opens a picker for any video type. handleResult then forwards the picked URI to
 * ActivityImportVideo, and when that screen returns it shows an importing snackbar.
 */
package com.dorralor.video;

import android.content.Intent;

import com.dorralor.Config;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityImportVideo;
import com.dorralor.intents.IntentCodes;
import com.dorralor.utils.IOnActivityResultHandler;

/**
 * Chains the video picker into ActivityImportVideo via activity results.
 * IMPORT_VIDEO_FROM_GALLERY_CODE marks the picker result and IMPORT_VIDEO_RESULT_CODE the import
 * screen result.
 */
public class VideoImportManager implements IOnActivityResultHandler {
    private ActivityBase activityBase;

    public VideoImportManager(ActivityBase activityBase) {
        this.activityBase = activityBase;
    }

    private void goToActivityImportVideo(Intent data) {
        // When the picker returns no intent, the import screen is not opened.
        if (data != null) {
            Intent intent = new Intent(activityBase, ActivityImportVideo.class);
            intent.setData(data.getData());
            activityBase.startActivityForResult(intent, IntentCodes.IMPORT_VIDEO_RESULT_CODE);
        }
    }

    public void importVideo() {
        // Registration happens on every call, before the picker launches, so the picker's result
        // can be routed to handleResult.
        activityBase.addOnActivityResultHandler(this);

        Intent chooseVideoIntent = new Intent(Intent.ACTION_PICK);
        chooseVideoIntent.setType("video/*");
        activityBase.startActivityForResult(chooseVideoIntent, IntentCodes.IMPORT_VIDEO_FROM_GALLERY_CODE);
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IntentCodes.IMPORT_VIDEO_FROM_GALLERY_CODE) {
            goToActivityImportVideo(data);
        } else if (requestCode == IntentCodes.IMPORT_VIDEO_RESULT_CODE) {
            Config.logDebug("Importing video...");
            activityBase.showSnackBar(R.string.importing_video);
        } else {
            // Any other request code is reported as not handled by returning false.
            return false;
        }

        return true;
    }
}
