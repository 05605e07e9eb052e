/*
 * Renames the current user. The new name goes into the route next to the access token, and the raw
 * HttpResponse is returned to the caller.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;

import galtalia.entities.authentication.AccessToken;

public class RequestRenameUser extends BaseAuthenticationRequest<HttpResponse> {

    private String newName;

    public RequestRenameUser(String newName, AuthenticationProvider authenticationProvider) {
        super(HttpResponse.class, authenticationProvider);
        this.newName = newName;
    }

    @Override
    public HttpResponse loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

        // The response is returned unparsed, so the caller decides how to read the status and
        // body.
        return getHttpResponse(Providers.getApiRoutes().renameUser(accessToken, newName));
    }
}
