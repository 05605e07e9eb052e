/*
 * Asks the admin route to disable one phrame by its id, using the access token the base class
 * passes to loadDataFromNetwork. The response body is returned as a raw, unread stream rather than
 * parsed, so any reading or closing of it is left to whoever receives the result.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

/**
 * The result type is InputStream because the body is handed back untouched rather than turned into
 * an entity.
 */
public class RequestDisablePhrame extends BaseAuthenticationRequest<InputStream> {
    private Long phrameId;

    public RequestDisablePhrame(Long phrameId, AuthenticationProvider authenticationProvider){
        super(InputStream.class, authenticationProvider);
        this.phrameId = phrameId;
    }
    @Override
    public InputStream loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getAdminRoutes().disablePhrame(accessToken, phrameId);
        HttpResponse httpResponse = getHttpResponse(uri);
        return httpResponse.getContent();
    }
}
