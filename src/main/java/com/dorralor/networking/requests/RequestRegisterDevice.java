/*
 * Registers the device for push messaging, reports it to the server and records it locally.
 * loadDataFromNetwork first obtains a Registration from ExtGoogleCloudMessaging. It then posts a
 * DeviceInfo built from the token's user id, the device id and the app version code to the route
 * from getRoute, and finally passes the Registration to updateLocalStatus. Subclasses can override
 * getRoute and updateLocalStatus to point the same flow at another endpoint and local effect. A
 * RegistrationException raised inside the flow is logged and swallowed, so the request returns
 * null as it does on success, while IOException and UnauthorizedException still propagate.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.gson.GsonFactory;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.exceptions.RegistrationException;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.gcm.ExtGoogleCloudMessaging;
import com.dorralor.gcm.Registration;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.storage.DeviceRegistrationPreferences;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.DeviceInfo;
import galtalia.entities.authentication.AccessToken;

public class RequestRegisterDevice extends BaseAuthenticationRequest<Void>{

    protected ExtGoogleCloudMessaging extGoogleCloudMessaging;
    protected DeviceRegistrationPreferences deviceRegistrationPreferences;

    /**
     * Lets a subclass hand its own class to the base request; the public constructor passes this
     * class.
     */
    protected RequestRegisterDevice(Class clazz, AuthenticationProvider authenticationProvider, DeviceRegistrationPreferences deviceRegistrationPreferences, ExtGoogleCloudMessaging extGoogleCloudMessaging){
        super(clazz, authenticationProvider);
        this.extGoogleCloudMessaging = extGoogleCloudMessaging;
        this.deviceRegistrationPreferences = deviceRegistrationPreferences;
    }

    public RequestRegisterDevice(AuthenticationProvider authenticationProvider, DeviceRegistrationPreferences deviceRegistrationPreferences, ExtGoogleCloudMessaging extGoogleCloudMessaging){
        this(RequestRegisterDevice.class, authenticationProvider, deviceRegistrationPreferences, extGoogleCloudMessaging);
    }

    /**
     * Overridable so a subclass can post the same device info to a different endpoint.
     */
    public URI getRoute(AccessToken accessToken){
        return Providers.getApiRoutes().registerDevice(accessToken);
    }

    /**
     * Called only after the post returns without an exception, so a failed post leaves the stored
     * registration unchanged.
     */
    public void updateLocalStatus(Registration registration){
        deviceRegistrationPreferences.storeRegistration(registration);
    }

    @Override
    public Void loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        try {
            Registration registration = extGoogleCloudMessaging.registerDevice();
            URI postUri = getRoute(accessToken);
            // The platform field is always the literal "Android", and the user id comes from the
            // access token rather than from the registration.
            DeviceInfo deviceInfo = new DeviceInfo(accessToken.getUserId(), registration.gcmDeviceId, "Android", Long.valueOf(registration.appVersionCode));
            JsonHttpContent content = new JsonHttpContent(GsonFactory.getDefaultInstance(), deviceInfo);
            postHttpResponse(postUri, content);
            // A failure in any earlier step skips this call, because the exception leaves the try
            // block first.
            updateLocalStatus(registration);
        } catch (RegistrationException e){
            Config.logError(e);
        }
        return null;
    }
}
