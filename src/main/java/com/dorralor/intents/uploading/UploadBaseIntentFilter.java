/*
 * Reads and writes upload extras on an intent that the caller supplies. The compact phrame file is
 * stored as a Serializable, the description as a string and the upload info in its serialized
 * string form. Subclasses create and start the intent, and the getters unpack the same keys on the
 * receiving side.
 */
package com.dorralor.intents.uploading;

import android.content.Intent;

import java.io.File;

import galtalia.entities.UploadInfo;

public abstract class UploadBaseIntentFilter {

    public static String BUNDLE_PHRAME_FILE = "BUNDLE_PHRAME_FILE";
    public static String BUNDLE_UPLOAD_INFO = "BUNDLE_UPLOAD_INFO";
    public static String BUNDLE_PHRAME_DESCRIPTION = "BUNDLE_PHRAME_DESCRIPTION";

    protected Intent intent;

    public UploadBaseIntentFilter(Intent intent) {
        this.intent = intent;
    }

    public void setCompactPhrameFile(File compactFile) {
        intent.putExtra(BUNDLE_PHRAME_FILE, compactFile);
    }

    public File getCompactPhrameFile() {
        return (File) intent.getSerializableExtra(BUNDLE_PHRAME_FILE);
    }

    public void setDescription(String desc) {
        intent.putExtra(BUNDLE_PHRAME_DESCRIPTION, desc);
    }

    public String getDescription() {
        return intent.getStringExtra(BUNDLE_PHRAME_DESCRIPTION);
    }

    public void setUploadInfo(UploadInfo uploadInfo) {
        // The string from serialize() is what lets getUploadInfo rebuild the object with
        // UploadInfo.deserialize.
        intent.putExtra(BUNDLE_UPLOAD_INFO, uploadInfo.serialize());
    }

    /**
     * Using the intent data content, it will deserialize the {@link galtalia.entities.UploadInfo}.
     *
     * @return UploadInfo deserialized from intent
     */
    public UploadInfo getUploadInfo() {
        return UploadInfo.deserialize(UploadInfo.class, intent.getStringExtra(BUNDLE_UPLOAD_INFO));
    }

}
