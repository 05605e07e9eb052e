/*
 * Typed wrapper over the app's default SharedPreferences. Each save opens an editor, puts one
 * value and calls apply. That updates memory at once and writes to disk in the background. The
 * overload is chosen by the static type of the value, and reads must use the same type. For
 * example, savePreference("k", 5) stores an int, and readPreference("k", 5L) then throws
 * ClassCastException. Missing keys return the default that was passed in.
 */
package ext.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wrapper around the default SharedPreferences.
 */
public class ExtSharedPreferences {

    private SharedPreferences sharedPreferences;


    public ExtSharedPreferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public void savePreference(String preferenceKey, boolean preferenceValue) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceKey, preferenceValue);
        // apply does not report write failures. It only queues the write.
        editor.apply();
    }


    public boolean readPreference(String preferenceKey, boolean defaultValue) {
        return sharedPreferences.getBoolean(preferenceKey, defaultValue);
    }


    public void savePreference(String preferenceKey, long preferenceValue) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(preferenceKey, preferenceValue);
        editor.apply();
    }


    public long readPreference(String preferenceKey, long defaultValue) {
        return sharedPreferences.getLong(preferenceKey, defaultValue);
    }


    /**
     * In safe mode a value of another type yields the default value instead of a ClassCastException.
     */
    public long readPreference(String preferenceKey, long defaultValue, boolean safeMode) {
        // Starts at the default, so in safe mode a type mismatch returns the default. For example,
        // a key that holds a String and a default of 7 returns 7.
        long value = defaultValue;
        try {
            value = readPreference(preferenceKey, defaultValue);
        } catch (ClassCastException ex) {
            // With safeMode false, the mismatch is rethrown just as the two-argument read would
            // throw it.
            if (!safeMode) {
                throw ex;
            }
        }

        return value;
    }


    public void savePreference(String preferenceKey, String preferenceValue) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceKey, preferenceValue);
        editor.apply();
    }


    public String readPreference(String preferenceKey, String defaultValue) {
        return sharedPreferences.getString(preferenceKey, defaultValue);
    }


    public void savePreference(String preferenceKey, float preferenceValue) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(preferenceKey, preferenceValue);
        editor.apply();
    }


    public float readPreference(String preferenceKey, float defaultValue) {
        return sharedPreferences.getFloat(preferenceKey, defaultValue);
    }

    public void savePreference(String preferenceKey, int preferenceValue) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(preferenceKey, preferenceValue);
        editor.apply();
    }


    public int readPreference(String preferenceKey, int defaultValue) {
        return sharedPreferences.getInt(preferenceKey, defaultValue);
    }


    /**
     * Removes the key whatever type it holds.
     */
    public void remove(String preferenceKey) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(preferenceKey);
        editor.apply();
    }


    /**
     * Removes every key in the default preferences file, including keys written by other code.
     */
    public void clearAll() {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();

    }


}
