/*
 * Deletes one comment by sending a GET to a route built from the access token, the phrame id and
 * the comment time. No response data is returned.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestRemoveComment extends BaseAuthenticationRequest<Void> {

    private Long onlinePhrameId;
    /**
     * Together with onlinePhrameId, this value identifies the comment to delete; both are passed
     * unchanged into the route.
     */
    private Long commentTime;

    public RequestRemoveComment(Long onlinePhrameId, Long commentTime, AuthenticationProvider authenticationProvider) {
        super(Void.class, authenticationProvider);
        this.onlinePhrameId = onlinePhrameId;
        this.commentTime = commentTime;
    }

    @Override
    public Void loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI route = Providers.getApiRoutes().removeComment(accessToken, onlinePhrameId, commentTime);
        // The response is not read; the request reports success by returning null when no
        // exception is thrown.
        getHttpResponse(route);
        return null;
    }
}
