package com.dorralor.video;

import android.content.Intent;

import com.dorralor.Config;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityImportVideo;
import com.dorralor.utils.IOnActivityResultHandler;

/**
 * Chains the video picker into ActivityImportVideo via activity results. 4222 marks the picker
 * result and 4223 the import screen result.
 */
public class VideoImportManager implements IOnActivityResultHandler {
    private ActivityBase activityBase;

    public VideoImportManager(ActivityBase activityBase) {
        this.activityBase = activityBase;
    }

    private void goToActivityImportVideo(Intent data) {
        // A cancelled pick yields null data, and then nothing is opened.
        if (data != null) {
            Intent intent = new Intent(activityBase, ActivityImportVideo.class);
            intent.setData(data.getData());
            activityBase.startActivityForResult(intent, 4223);
        }
    }

    public void importVideo() {
        // Registers itself so handleResult receives both request codes. Each call registers again.
        activityBase.addOnActivityResultHandler(this);

        Intent chooseVideoIntent = new Intent(Intent.ACTION_PICK);
        chooseVideoIntent.setType("video/*");
        activityBase.startActivityForResult(chooseVideoIntent, 4222);
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4222) {
            goToActivityImportVideo(data);
        } else if (requestCode == 4223) {
            Config.logDebug("Importing video...");
            activityBase.showSnackBar(R.string.importing_video);
        } else {
            return false;
        }

        return true;
    }
}
