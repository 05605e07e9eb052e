/*
 * Tracks which compact phrames are being uploaded, as a list of name and start-time entries kept
 * in preferences. Each method reads the whole list, changes it and writes it back. An entry counts
 * only for ten minutes after it starts; after that, lookups treat it as absent.
 */
package com.dorralor.uploading;

import com.dorralor.storage.DorralorPreferences;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of dorralor currently being uploaded, persisted in preferences.
 */
public class UploadingController {

    /**
     * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
     */
    public static final long EXPIRATION_TIME = 1000 * 60 * 10;

    private DorralorPreferences dorralorPreferences;

    public UploadingController(DorralorPreferences preferences) {
        this.dorralorPreferences = preferences;
    }

    public void putNewUploading(String compactPhrameName) {
        List<UploadingEntry> uploadings = dorralorPreferences.getUploadingDorralor();
        UploadingEntry uploadingEntry = get(uploadings, compactPhrameName);
        // An expired entry with the same name is not found, so a fresh one is appended and the
        // stale one stays in the list.
        if (uploadingEntry == null) {
            uploadings.add(new UploadingEntry(compactPhrameName, new Date()));
            dorralorPreferences.setUploadingDorralor(uploadings);
        }
    }

    public void removeUploading(String compactPhrameName) {
        List<UploadingEntry> uploadings = dorralorPreferences.getUploadingDorralor();
        UploadingEntry uploadingEntry = get(uploadings, compactPhrameName);
        if (uploadingEntry != null) {
            uploadings.remove(uploadingEntry);
            dorralorPreferences.setUploadingDorralor(uploadings);
        }
    }

    /**
     * Returns the first entry with that name started less than EXPIRATION_TIME ago, else null; for
     * example, an entry started 11 minutes ago is skipped.
     */
    private UploadingEntry get(List<UploadingEntry> uploadingEntries, String compactPhrameName) {
        for (UploadingEntry uploadingEntry: uploadingEntries) {
            if (uploadingEntry.compactName.equals(compactPhrameName)) {
                if (System.currentTimeMillis() - uploadingEntry.uploadingStart.getTime() < EXPIRATION_TIME) {
                    return uploadingEntry;
                }
            }
        }
        return null;
    }

    public boolean contains(String compactPhrameName) {
        List<UploadingEntry> uploadings = dorralorPreferences.getUploadingDorralor();
        UploadingEntry uploadingEntry = get(uploadings, compactPhrameName);
        return uploadingEntry != null;
    }
}
