/*
 * Removes the current user's like from a phrame by sending a GET to a route built from the token
 * and phrame id. It returns the raw response body as a stream.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestRemoveLike extends BaseAuthenticationRequest<InputStream> {

    private Long phrameId;

    public RequestRemoveLike(Long phrameId, AuthenticationProvider authenticationProvider) {
        super(InputStream.class, authenticationProvider);
        this.phrameId = phrameId;
    }

    @Override
    public InputStream loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI route = Providers.getApiRoutes().removeLike(accessToken, phrameId);
        // The stream is handed back unread, so the caller receives the body as is and must consume
        // and close it.
        return getHttpResponse(route).getContent();
    }
}
