/*
 * Lets the user pick an image and uploads it as the avatar. startActivityForAvatarSelect opens a
 * chooser for an ACTION_PICK image request under SELECT_PICTURE, and the Uri returned in that
 * result is what upload takes. upload resolves the Uri to a file path through MediaStore, then
 * sends the file through AsyncProxy. The caller's callback gets onFail for an unresolved path or a
 * failed request, and whenReady on success.
 */
package com.dorralor.providers;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.java.threading.SimpleCallbackWithError;

import java.io.File;

public class AvatarUploader {

    /**
     * Request code for the picker; the activity's result handler must match it to route the picked
     * image here.
     */
    public static final int SELECT_PICTURE = 1112;
    private ActivityBase activityBase;
    private AsyncProxy asyncProxy;

    public AvatarUploader(ActivityBase activityBase, AsyncProxy asyncProxy) {
        this.activityBase = activityBase;
        this.asyncProxy = asyncProxy;
    }

    public void startActivityForAvatarSelect() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        activityBase.startActivityForResult(Intent.createChooser(intent, activityBase.getString(R.string.select_an_image)), SELECT_PICTURE);
    }

    public void upload(Uri selectedImageUri, final SimpleCallbackWithError callbackWithError) {
        String selectedImagePath = getPath(selectedImageUri);
        // No request is sent when the Uri can't be mapped to a file path; the caller is told at
        // once.
        if (selectedImagePath == null) {
            callbackWithError.onFail();
        } else {
            File imageToUpload = new File(selectedImagePath);
            // Both request outcomes end on the caller's callback, so exactly one of onFail or
            // whenReady runs per upload.
            asyncProxy.requestUploadAvatar(imageToUpload, new ApiRequestListener(activityBase.getNavigator()) {

                @Override
                public void onApiRequestFailure(SpiceException spiceException) {
                    // The error is logged before the caller hears of it.
                    Config.logError(spiceException);
                    callbackWithError.onFail();
                }

                @Override
                public void onRequestSuccess(Object result) {
                    callbackWithError.whenReady();
                }
            });
        }
    }

    public String getPath(Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery leaves the cursor to the activity's lifecycle, which is why it isn't closed
        // here.
        Cursor cursor = activityBase.managedQuery(uri, projection, null, null, null);
        // A null cursor, one with no row or one without the data column leaves the path null,
        // which upload() reports as a failure.
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index != -1)
                path = cursor.getString(column_index);
        }
        return path;
    }
}
