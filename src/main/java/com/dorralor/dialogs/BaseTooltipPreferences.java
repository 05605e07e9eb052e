/*
 * Stores a tooltip's persistent state under names prefixed by a per-subclass key: whether it may
 * still show, a check counter starting at 1, and a limit the counter must reach, defaulting to 10.
 */
package com.dorralor.dialogs;

import ext.android.utils.ExtSharedPreferences;

public abstract class BaseTooltipPreferences {
    public static final long DEFAULT_CHECK_TIMES_LIMIT = 10;
    /**
     * These suffixes are appended to the key, so "rate" reads "rate_is_to_show_preference"; each
     * subclass needs a distinct key to keep its values apart.
     */
    private static final String IS_TO_SHOW_PREFERENCE = "_is_to_show_preference";
    private static final String CHECK_TIMES_PREFERENCE = "_check_times_preference";
    private static final String CHECK_TIMES_LIMIT_PREFERENCE = "_check_times_limit_preference";
    private ExtSharedPreferences sharedPreferences;
    private String key;

    public BaseTooltipPreferences(String key, ExtSharedPreferences sharedPreferences) {
        this.key = key;
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isToShow() {
        return sharedPreferences.readPreference(key + IS_TO_SHOW_PREFERENCE, true);
    }

    public void doNotShowAgain() {
        sharedPreferences.savePreference(key + IS_TO_SHOW_PREFERENCE, false);
    }

    public long getCheckTimes() {
        return sharedPreferences.readPreference(key + CHECK_TIMES_PREFERENCE, 1L);
    }

    public void addCheckTime() {
        sharedPreferences.savePreference(key + CHECK_TIMES_PREFERENCE, getCheckTimes() + 1L);
    }

    public void resetCheckTimes() {
        // Resetting to 1 rather than 0 matches the default read when nothing is stored yet.
        sharedPreferences.savePreference(key + CHECK_TIMES_PREFERENCE, 1L);
    }

    public long getCheckTimesLimit() {
        return sharedPreferences.readPreference(key + CHECK_TIMES_LIMIT_PREFERENCE, DEFAULT_CHECK_TIMES_LIMIT);
    }

    public void setNewCheckTimesLimit(long updatedLimit) {
        sharedPreferences.savePreference(key + CHECK_TIMES_LIMIT_PREFERENCE, updatedLimit);
    }
}
