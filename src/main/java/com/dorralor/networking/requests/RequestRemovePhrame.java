/*
 * Deletes a phrame by sending a GET to the deletePhrame route built from the access token and
 * phrame id. The request always returns null.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestRemovePhrame extends BaseAuthenticationRequest<Void> {

    private Long phrameId;

    public RequestRemovePhrame(Long phrameId, AuthenticationProvider authenticationProvider) {
        super(Void.class, authenticationProvider);
        this.phrameId = phrameId;
    }

    @Override
    public Void loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI route = Providers.getApiRoutes().deletePhrame(accessToken, phrameId);
        // The content stream is fetched, but it is neither read nor returned. Only a thrown
        // exception signals failure.
        getHttpResponse(route).getContent();
        return null;
    }
}
