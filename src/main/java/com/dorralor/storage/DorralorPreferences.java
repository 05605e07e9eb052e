/*
 * Reads and writes the app's user settings through one shared-preferences wrapper. Each setting
 * has its own key and a default that applies when nothing is stored yet. The last camera mode is
 * stored as text and turned back into an enum. The list of uploads in progress is stored as a
 * single Gson JSON string. clearAllPreferences wipes every entry, including that list.
 */
package com.dorralor.storage;

import com.google.gson.Gson;
import com.dorralor.Config;
import com.dorralor.camera.CameraMode;
import com.dorralor.uploading.UploadingEntry;

import ext.android.utils.ExtSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DorralorPreferences {

    /**
     * Key names under which each setting is stored; renaming one makes previously saved values
     * unreachable, since reads then fall back to their defaults.
     */
    private static final String AUTOMATIC_DOWNLOAD_PREFERENCE = "automatic_download_preference";
    private static final String TUTORIAL_PREFERENCE = "tutorial_preference";
    private static final String INLINE_TUTORIAL_PREFERENCE = "inline_tutorial_preference";
    private static final String NOTIFICATION_PREFERENCE = "notification_preference";
    private static final String IS_FIRST_LAUNCH_PREFERENCE = "is_first_launch_preference";
    private static final String FACEBOOK_SHARE_PREFERENCE = "facebook_share_preference";
    private static final String ESTIMATED_CONVERSION_RATE = "estimated_conversion_rate";
    private static final String LAST_CAMERA_MODE = "last_camera_mode";

    private ExtSharedPreferences sharedPreferences;

    public  DorralorPreferences(ExtSharedPreferences extSharedPreferences) {
        this.sharedPreferences = extSharedPreferences;
    }

    /**
     * Every boolean getter in this class defaults to true, so a fresh install shows tutorials and
     * has notifications, automatic download and sharing enabled.
     */
    public boolean isTutorialToShow() {
        return sharedPreferences.readPreference(TUTORIAL_PREFERENCE, true);
    }

    public void saveTutorialToShow(boolean isToShow) {
        sharedPreferences.savePreference(TUTORIAL_PREFERENCE, isToShow);
    }

    public boolean isInlineTutorialToShow() {
        return sharedPreferences.readPreference(INLINE_TUTORIAL_PREFERENCE, true);
    }

    public void saveInlineTutorialToShow(boolean isToShow) {
        sharedPreferences.savePreference(INLINE_TUTORIAL_PREFERENCE, isToShow);
    }

    public boolean areNotificationsEnabled() {
        return sharedPreferences.readPreference(NOTIFICATION_PREFERENCE, true);
    }

    public void setEnableNotifications(boolean areEnabled) {
        sharedPreferences.savePreference(NOTIFICATION_PREFERENCE, areEnabled);
    }

    public boolean isAutomaticDownloadEnabled() {
        return sharedPreferences.readPreference(AUTOMATIC_DOWNLOAD_PREFERENCE,true);
    }
    public void setAutomaticDownload(boolean enabled) {
        sharedPreferences.savePreference(AUTOMATIC_DOWNLOAD_PREFERENCE, enabled);
    }

    public boolean isShareOnFacebookEnabled() {
        return sharedPreferences.readPreference(FACEBOOK_SHARE_PREFERENCE, true);
    }

    public void setEnableShareOnFacebook(boolean isFbShareEnabled) {
        sharedPreferences.savePreference(FACEBOOK_SHARE_PREFERENCE, isFbShareEnabled);
    }

    public boolean isFirstAppLaunch() {
        return sharedPreferences.readPreference(IS_FIRST_LAUNCH_PREFERENCE, true);
    }

    public void setFirstAppLaunch(boolean isFirstLaunch) {
        sharedPreferences.savePreference(IS_FIRST_LAUNCH_PREFERENCE, isFirstLaunch);
    }

    /**
     * Clears the whole preferences store, not only the keys declared above, so the uploading list
     * under "UPLOADING_IDS" goes too.
     */
    public void clearAllPreferences() {
        sharedPreferences.clearAll();
    }

    public void setEstimatedConversionRate(float estimatedConversionRate) {
        sharedPreferences.savePreference(ESTIMATED_CONVERSION_RATE, estimatedConversionRate);
    }

    public float getEstimatedConversionRate() {
        // Returns 100 until a rate has been saved.
        return sharedPreferences.readPreference(ESTIMATED_CONVERSION_RATE, 100f);
    }

    /**
     * The mode is saved with toString and read back with valueOf, so the stored text must match a
     * constant name exactly. Unknown text throws IllegalArgumentException and a null value throws
     * NullPointerException; in both cases Custom is used.
     */
    public CameraMode getLastCameraMode() {
        CameraMode mode;
        try {
            mode = CameraMode.valueOf(sharedPreferences.readPreference(LAST_CAMERA_MODE, CameraMode.Custom.toString()));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            mode = CameraMode.Custom;
        }

        return mode;
    }

    public void setCameraMode(CameraMode cameraMode) {
        sharedPreferences.savePreference(LAST_CAMERA_MODE, cameraMode.toString());
    }

    /**
     * Both upload-list methods synchronize on this instance, so a save and a load through the same
     * object do not interleave. The whole list is rewritten on every save.
     */
    public synchronized void setUploadingDorralor(List<UploadingEntry> uploadingEntries)
    {
        sharedPreferences.savePreference("UPLOADING_IDS", new Gson().toJson(uploadingEntries));
    }

    public synchronized List<UploadingEntry> getUploadingDorralor() {
        String serializedContent = sharedPreferences.readPreference("UPLOADING_IDS", "");
        // Nothing stored yet gives an empty, modifiable list.
        if (serializedContent.isEmpty())
            return new ArrayList<>();
        try {
            // The array Gson produces is copied into an ArrayList because Arrays.asList alone is
            // fixed-size and callers would be unable to add or remove entries.
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(serializedContent, UploadingEntry[].class)));
        } catch (Throwable throwable) {
            // Any parse failure, including malformed JSON, is logged and an empty list is returned
            // instead of an exception.
            Config.logError(throwable);
        }
        return new ArrayList<>();
    }
}
