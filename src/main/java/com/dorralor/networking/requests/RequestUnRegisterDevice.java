/*
 * Reverses device registration by reusing RequestRegisterDevice's flow. Only the route and the
 * local effect change: the device info is posted to the unregister endpoint, and afterwards the
 * stored registration is cleared and push messaging is unregistered. The access token is captured
 * when the request is constructed, and every run uses that captured token.
 */
package com.dorralor.networking.requests;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.exceptions.RegistrationException;
import com.dorralor.gcm.ExtGoogleCloudMessaging;
import com.dorralor.gcm.Registration;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.storage.DeviceRegistrationPreferences;

import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestUnRegisterDevice extends RequestRegisterDevice {

    /**
     * The logout that follows the request ends the session at once: the request keeps its token.
     */
    private final AccessToken accessToken;

    public RequestUnRegisterDevice(AuthenticationProvider authenticationProvider, DeviceRegistrationPreferences deviceRegistrationPreferences, ExtGoogleCloudMessaging extGoogleCloudMessaging) {
        super(RequestUnRegisterDevice.class, authenticationProvider, deviceRegistrationPreferences, extGoogleCloudMessaging);
        // The token is read here, at construction time, so it must already be cached when the
        // request is created.
        accessToken = authenticationProvider.getCachedAccessToken();
    }

    @Override
    public Void loadDataFromNetwork() throws Exception {
        return loadDataFromNetwork(accessToken);
    }

    @Override
    public URI getRoute(AccessToken accessToken) {
        return Providers.getApiRoutes().unRegisterDevice(accessToken);
    }

    @Override
    public void updateLocalStatus(Registration registration) {
        // The Registration argument is ignored. The local record is cleared first, and if
        // clearRegistration throws, the GCM unregister call is skipped and only the error is
        // logged.
        try {
            deviceRegistrationPreferences.clearRegistration();
            extGoogleCloudMessaging.unregisterDevice();
        } catch (RegistrationException e){
            Config.logError(e);
        }
    }

}
