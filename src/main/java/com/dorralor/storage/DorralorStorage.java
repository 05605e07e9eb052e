/*
 * Lays out the app's directory tree on external storage and hands out its paths. The root comes
 * from a path stored in AppSettings, or the external directory if none is stored. Gallery and a
 * hidden .cache folder sit under root/Dorralor, and most working folders sit under .cache. Most
 * directory getters create their folder on each call through the overridden andCreateIfNotExists,
 * which logs creation errors instead of throwing. Temp file names include the current time in
 * milliseconds to keep them apart.
 */
package com.dorralor.storage;

import android.content.Context;

import com.dorralor.Config;

import ext.android.utils.AppSettings;
import ext.android.utils.Storage;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class DorralorStorage extends Storage {

    /**
     * AppSettings key that holds the chosen storage root path.
     */
    private String STORAGE_CONFIG_FILE_NAME ="storage_position";

    public DorralorStorage(Context context) {
        super(context);
    }

    /**
     * The two getters create their folders as a side effect, so this reports whether those folders
     * now exist, that is, whether creating them worked.
     */
    public boolean checkEnvironment(){
        File galleryDir = getGalleryDir();
        File picturesGalleryDir = getPicturesGalleryDir();

        return galleryDir.exists() && picturesGalleryDir.exists();
    }

    public File getStorageDevice() {
        AppSettings appSettings = new AppSettings(context);
        String value = appSettings.getValue(STORAGE_CONFIG_FILE_NAME);

        // A stored path is returned as is, without being created; only the external-directory
        // fallback goes through creation.
        return value == null ?andCreateIfNotExists(getExternalDir()) : new File(value);
    }

    public void setStorageDevice(File rootPosition) {
        AppSettings appSettings = new AppSettings(context);
        appSettings.setValue(STORAGE_CONFIG_FILE_NAME, rootPosition.getPath());
    }

    /**
     * Every cache and gallery folder hangs off this path, so changing the storage device moves all
     * of them.
     */
    public File getDorralorRootDir() {
        return new File(getStorageDevice(), "Dorralor");
    }

    public File getGalleryDir() {
        return andCreateIfNotExists(new File(getDorralorRootDir(), "Gallery"));
    }

    public File getMyPrivateDorralorDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "myPrivateDorralor"));
    }

    public File getMyPublicDorralorDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "myPublicDorralor"));
    }

    public File getDescriptionsDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "descriptions"));
    }

    public File getCacheDir() {
        return andCreateIfNotExists(new File(getDorralorRootDir(), ".cache"));
    }

    public File getPicturesGalleryDir() {
        return andCreateIfNotExists(new File(getExternalPicturesDir(), "Dorralor"));
    }

    /**
     * Fixed name, so each call returns the same path for the recording file.
     */
    public File getTempRecordingFile(){
        return __.__(new File(getCacheDir(),"recordingFile")).deleteIfExists();
    }

    public File getYuvRawTempDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "yuvRawTmp"));
    }

    public File getRawTempDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "rawTmp"));
    }

    public File getTempCompactDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "tempCompact"));
    }

    public File getTempCompressedDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "tempCompressed"));
    }

    public File getEncodingTempDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "tempEncoding"));
    }

    public File getTempCompactFile() {
        // Name built from the current millisecond, e.g. "compact" + 1700000000000 + the extension;
        // two calls in the same millisecond get the same name.
        return __.__(new File(getTempCompactDir(), "compact" + new Date().getTime() + Config.PHRAME_EXTENSION)).deleteIfExists();
    }

    public File getTempCompressedVideoFile() {
        return __.__(new File(getTempCompressedDir(),"video" + new Date().getTime() + Config.VIDEO_EXTENSION)).deleteIfExists();
    }

    /**
     * Each call makes a new "dir"+milliseconds subfolder inside the encoding temp folder;
     * clearAllTempDir empties that parent folder, which holds them all.
     */
    public File getTempEncodingDir() throws IOException {
        return andCreateIfNotExists(new File(getEncodingTempDir(), "dir" + new Date().getTime()));
    }

    public File getPublicCompactDorralorCache() {
        return andCreateIfNotExists(new File(getCacheDir(), "onlineDorralor"));
    }

    public File getPrivateCompactDorralorCache() {
        return andCreateIfNotExists(new File(getCacheDir(), "privateDorralor"));
    }

    public File getCacheUserInfoDir() {
        return andCreateIfNotExists(new File(getCacheDir(), "userInfo"));
    }

    public void clearAllTempDir() {
        try {
            // A failure on one folder skips the remaining ones, since all three calls share one
            // try block.
            __._dir(getTempCompactDir()).empty();
            __._dir(getTempCompressedDir()).empty();
            __._dir(getEncodingTempDir()).empty();
        } catch (IOException e) {
            Config.logError(e);
        }
    }

    @Override
    public File andCreateIfNotExists(File dir) {
        try {
            dir = super.andCreateIfNotExists(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dir;
    }
}
