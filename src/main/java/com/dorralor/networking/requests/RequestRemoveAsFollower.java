/*
 * Asks the server to stop the given user from following the current user by sending a GET to a
 * route built from the access token and user id. The response is not parsed, and the request
 * always yields null.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestRemoveAsFollower extends BaseAuthenticationRequest<Void> {

    private Long userId;

    public RequestRemoveAsFollower(Long userId, AuthenticationProvider authenticationProvider) {
        super(Void.class, authenticationProvider);
        this.userId = userId;
    }

    @Override
    public Void loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI route = Providers.getApiRoutes().removeAsFollower(accessToken, userId);
        // Only the call's success matters here: any error surfaces as an exception from
        // getHttpResponse, and the body is never read.
        getHttpResponse(route);
        return null;
    }
}
