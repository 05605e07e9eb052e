package com.dorralor.networking.requests;

import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.phrame.OnlinePhrame;

/**
 * Admin request that loads the dorralor older than a given id. It has no cache key override, so
 * each call goes to the network.
 */
public class RequestAdminGetOldest extends BaseAuthenticationRequest<OnlinePhrame[]> {
    private Long oldestPhrameId;

    public RequestAdminGetOldest(Long oldestPhrameId, AuthenticationProvider authenticationProvider) {
        super(OnlinePhrame[].class, authenticationProvider);
        this.oldestPhrameId = oldestPhrameId;
    }

    @Override
    public OnlinePhrame[] loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getAdminRoutes().getAllOldestDorralor(accessToken, oldestPhrameId);
        // Gson returns null for an empty body, so callers must handle a null array as well as an
        // empty one.
        return new Gson().fromJson(getHttpResponse(uri).parseAsString(), OnlinePhrame[].class);
    }
}
