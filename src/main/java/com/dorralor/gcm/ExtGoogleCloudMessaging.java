/*
 * Wraps the Google Cloud Messaging client and the package manager wrapper to register this device
 * under the configured sender id, pairing the returned id with the app's version code, and to
 * unregister it. Failures reach callers as RegistrationException carrying only the original
 * message.
 */
package com.dorralor.gcm;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorralor.Config;
import com.dorralor.exceptions.RegistrationException;
import ext.android.utils.ExtPackageManager;

import java.io.IOException;

public class ExtGoogleCloudMessaging {
    private ExtPackageManager extPackageManager = null;
    private GoogleCloudMessaging googleCloudMessaging = null;

    /**
     * Leaves both collaborators null, so registering or unregistering needs the two-argument
     * constructor.
     */
    public ExtGoogleCloudMessaging(){}
    public ExtGoogleCloudMessaging(ExtPackageManager extPackageManager, GoogleCloudMessaging googleCloudMessaging){
        this.extPackageManager = extPackageManager;
        this.googleCloudMessaging = googleCloudMessaging;
    }

    @Deprecated
    public Registration registerDevice() throws RegistrationException{
        try {
            String gcmDeviceId = this.googleCloudMessaging.register(Config.GCM_SENDER_ID);
            long appVersionCode = this.extPackageManager.getVersionCode();
            return new Registration(gcmDeviceId, appVersionCode);
        }
        catch (Exception e){
            throw new RegistrationException(e.getMessage());
        }
    }

    public void unregisterDevice() throws RegistrationException{
        try {
            this.googleCloudMessaging.unregister();
        }
        catch (IOException e){
            throw new RegistrationException(e.getMessage());
        }
    }
}
