/*
 * One uploading record: a compact phrame name and its upload start time, which UploadingController
 * checks against its expiry.
 */
package com.dorralor.uploading;

import java.util.Date;

public class UploadingEntry {

    public String compactName;
    public Date uploadingStart;

    public UploadingEntry() {
    }

    public UploadingEntry(String compactName, Date uploadingStart) {
        this.compactName = compactName;
        this.uploadingStart = uploadingStart;
    }
}
