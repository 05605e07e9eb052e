/*
 * Caches the signed-in user on disk inside the given directory as two files, the serialized user
 * under "userInfo" and the avatar as a JPEG under "userIcon.jpg". Reads log any error and return
 * null, so callers take null to mean nothing is cached. clearCache removes both files.
 */
package com.dorralor.providers;

import android.graphics.Bitmap;

import com.dorralor.Config;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.utils.ExtFile;

import java.io.File;
import java.io.FileNotFoundException;

import galtalia.entities.social.DorralorUser;

public class UserProfileProvider extends AndroidExtendedObject implements IUserProvider {

    private File _cacheDir;

    public UserProfileProvider(File cacheDir) {

        _cacheDir = cacheDir;
    }

    public void setCachedImage(Bitmap bitmap) {
        try {

            // Saved as a JPEG at the configured quality; only FileNotFoundException is caught
            // here.
            extensionMethods.bitmapExtensions(bitmap).save(getImageCacheFilePath(), Bitmap.CompressFormat.JPEG, Config.JPEG_SAVE_QUALITY);

        } catch (FileNotFoundException e) {
            Config.logError(e);
        }
    }

    public Bitmap getCachedImage() {

        try {
            return extensionMethods
                    .__(getImageCacheFilePath())
                    .loadBitmap();
        } catch (Exception e) {
            Config.logError(e);
        }

        // Reached only after a failed load has been logged.
        return null;
    }

    public void setCachedPhrameUser(DorralorUser user) {
        try {

            extensionMethods
                    .__(getUserInfoCacheFilePath())
                    .write(user.serialize());

        } catch (Exception e) {
            Config.logError(e);
        }
    }

    @Override
    public DorralorUser getCachedPhrameUser() {

        try {

            File fileUserCache = getUserInfoCacheFilePath();

            // A missing file returns null without logging anything.
            if (fileUserCache.exists()) {

                String jsonUser = extensionMethods
                        .__(fileUserCache)
                        .readAllText();

                return DorralorUser.deserialize(DorralorUser.class, jsonUser);
            }
        } catch (Exception e) {
            Config.logError(e);
        }

        return null;
    }

    public void clearCache() {
        // Both files are removed only if present, so clearing an empty cache does nothing.
        extensionMethods.__(getUserInfoCacheFilePath()).deleteIfExists();
        extensionMethods.__(getImageCacheFilePath()).deleteIfExists();
    }

    private File getUserInfoCacheFilePath() {
        // A new file object is built on each call, always under the same name in _cacheDir.
        return new ExtFile(_cacheDir, "userInfo");
    }

    private File getImageCacheFilePath() {
        return new ExtFile(_cacheDir, "userIcon.jpg");
    }
}
