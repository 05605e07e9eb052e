/*
 * Tracks the same three registration keys as DeviceRegistrationPreferences, using the two-argument
 * preference reads, and decides whether the device must register again. isTimeToRegister reports
 * true when no id is stored, the stored version code differs from the given one, or the last
 * registration lies beyond the expiry window. storeRegistrationId writes all three values, taking
 * the registration time from the caller. Several methods declare
 * PackageManager.NameNotFoundException, so callers must catch or declare it.
 */
package com.dorralor.storage;

import android.content.pm.PackageManager;

import ext.android.extensions.AndroidExtendedObject;
import ext.android.utils.ExtSharedPreferences;

import java.util.Date;

public class RegistrationDevicePreferenceManager extends AndroidExtendedObject {


    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "app_version";
    public static final String PROPERTY_LAST_REGISTRATION = "last_registration";
    public static final long EXPIRATION_TIME = extensionMethods.extendInteger(7).daysToMilliseconds();

    private ExtSharedPreferences sharedPreferences;

    public RegistrationDevicePreferenceManager() {
        this.sharedPreferences = null;
    }

    public RegistrationDevicePreferenceManager(ExtSharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isTimeToRegister(long versionCode) throws PackageManager.NameNotFoundException {
        // Short-circuits, so later checks are skipped once one of them is true.
        return isFirstRegistration() || appVersionChanged(versionCode) || registrationIsExpired();
    }

    public boolean isFirstRegistration(){
        return sharedPreferences.readPreference(PROPERTY_REG_ID, "").equals("");
    }

    public boolean appVersionChanged(long versionCode) throws PackageManager.NameNotFoundException {
        // Long.MIN_VALUE as default makes a missing version count as changed.
        long registeredVersion = sharedPreferences.readPreference(PROPERTY_APP_VERSION, Long.MIN_VALUE);
        return registeredVersion != versionCode;
    }

    public boolean registrationIsExpired() {
        // A missing timestamp defaults to 0, so the elapsed time spans the whole clock value and
        // the registration counts as expired.
        Long lastUpdate = sharedPreferences.readPreference(PROPERTY_LAST_REGISTRATION, new Date(0).getTime());

        return (new Date().getTime() - lastUpdate) > EXPIRATION_TIME;
    }

    public void storeRegistrationId(String regId, long versionCode, Date date) throws PackageManager.NameNotFoundException {
        sharedPreferences.savePreference(PROPERTY_REG_ID,regId);
        sharedPreferences.savePreference(PROPERTY_APP_VERSION,versionCode);
        // The caller's date, not the current time, starts the expiry window.
        sharedPreferences.savePreference(PROPERTY_LAST_REGISTRATION, date.getTime());
    }

}
