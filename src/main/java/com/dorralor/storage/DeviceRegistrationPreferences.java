/*
 * Keeps the device's push registration state (id, app version code and time of the last
 * registration) in shared preferences and decides from it when the app must register again.
 * isTimeToRegister combines the three checks, storeRegistration writes all three values after a
 * registration, and clearRegistration removes them so the next check counts as a first
 * registration.
 */
package com.dorralor.storage;

import com.dorralor.gcm.Registration;

import ext.android.extensions.AndroidExtendedObject;
import ext.android.utils.ExtSharedPreferences;

import java.util.Date;

public class DeviceRegistrationPreferences extends AndroidExtendedObject {

    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "app_version";
    public static final String PROPERTY_LAST_REGISTRATION = "last_registration";
    /**
     * Expiry window that registrationIsExpired compares the elapsed time against, derived from the
     * integer 7 by the extension helper.
     */
    public static final long EXPIRATION_TIME = extensionMethods.extendInteger(7).daysToMilliseconds();

    private ExtSharedPreferences sharedPreferences;

    public DeviceRegistrationPreferences() {
        this.sharedPreferences = null;
    }

    public DeviceRegistrationPreferences(ExtSharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Short-circuits in order, so the version and expiry reads are skipped once no id is stored.
     */
    public boolean isTimeToRegister(long versionCode) {
        return isFirstRegistration() || appVersionChanged(versionCode) || registrationIsExpired();
    }

    public boolean isFirstRegistration(){
        // A missing id and an id stored as empty text both count as never registered.
        return sharedPreferences.readPreference(PROPERTY_REG_ID, "").equals("");
    }

    public boolean appVersionChanged(long versionCode) {
        // With no stored version the Long.MIN_VALUE default differs from any real version code, so
        // the result is true.
        long registeredVersion = sharedPreferences.readPreference(PROPERTY_APP_VERSION, Long.MIN_VALUE, true);
        return registeredVersion != versionCode;
    }

    public void clearRegistration() {
        sharedPreferences.remove(PROPERTY_REG_ID);
        sharedPreferences.remove(PROPERTY_APP_VERSION);
        sharedPreferences.remove(PROPERTY_LAST_REGISTRATION);
    }

    public boolean registrationIsExpired() {
        // With no stored time the default of 0 makes the elapsed time the whole epoch-based clock
        // value, so the registration counts as expired.
        Long lastUpdate = sharedPreferences.readPreference(PROPERTY_LAST_REGISTRATION, new Date(0).getTime(), true);

        return (new Date().getTime() - lastUpdate) > EXPIRATION_TIME;
    }

    public void storeRegistration(Registration registration){
        sharedPreferences.savePreference(PROPERTY_REG_ID,registration.gcmDeviceId);
        sharedPreferences.savePreference(PROPERTY_APP_VERSION,registration.appVersionCode);
        // The timestamp is taken here at save time, so the expiry window starts when the
        // registration is stored.
        sharedPreferences.savePreference(PROPERTY_LAST_REGISTRATION, new Date().getTime());
    }

}
