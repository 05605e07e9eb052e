/*
 * Registers and unregisters the device with Google Cloud Messaging. registerDevice asks for a
 * registration id under the configured sender id and pairs it with the app version code in a
 * Registration; every failure surfaces as a RegistrationException carrying only the message text.
 */
package com.dorralor.providers;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorralor.Config;
import com.dorralor.exceptions.RegistrationException;
import com.dorralor.gcm.Registration;
import ext.android.utils.ExtPackageManager;

import java.io.IOException;

public class RegistrationDeviceManager {

    private ExtPackageManager extPackageManager;
    private GoogleCloudMessaging googleCloudMessaging;

    /**
     * This constructor leaves both collaborators null, so the register and unregister calls have
     * nothing to act on.
     */
    public RegistrationDeviceManager() {
        extPackageManager = null;
        googleCloudMessaging = null;
    }

    public RegistrationDeviceManager(ExtPackageManager extPackageManager, GoogleCloudMessaging googleCloudMessaging) {
        this.extPackageManager = extPackageManager;
        this.googleCloudMessaging = googleCloudMessaging;
    }

    public Registration registerDevice() throws RegistrationException {

        try {
            String appRegisterId = googleCloudMessaging.register(Config.GCM_SENDER_ID);
            long appVersion = extPackageManager.getVersionCode();
            return new Registration(appRegisterId, appVersion);
        } catch (Exception e) {
            throw new RegistrationException(e.getMessage());
        }
    }

    public void unregisterDevice() throws RegistrationException {
        // Only an IOException is converted here; other exceptions pass through unchanged.
        try {
            googleCloudMessaging.unregister();
        } catch (IOException e) {
            throw new RegistrationException(e.getMessage());
        }
    }

}
