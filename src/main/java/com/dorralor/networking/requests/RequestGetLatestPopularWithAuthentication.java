/*
 * Fetches the latest popular dorralor through the authenticated route and parses the JSON array
 * with Gson. It is cached under its own class name, apart from the unauthenticated variant, and
 * the caller chooses whether to force expiry of a stored copy.
 */
package com.dorralor.networking.requests;

import com.google.gson.Gson;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.phrame.OnlinePhrame;

public class RequestGetLatestPopularWithAuthentication extends BaseCacheAuthenticationRequest<OnlinePhrame[]> {
    public RequestGetLatestPopularWithAuthentication(AuthenticationProvider authenticationProvider, boolean forceCacheExpiration) {
        super(OnlinePhrame[].class, authenticationProvider, forceCacheExpiration);
    }

    @Override
    public OnlinePhrame[] loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getApiRoutes().getLatestPopularWithAuthentication(accessToken);
        OnlinePhrame[] data = new Gson().fromJson(getHttpResponse(uri).parseAsString(), OnlinePhrame[].class);
        if(data != null)Config.logDebug("Request get latest popular : loaded " + data.length + " dorralor");
        return data;
    }

    @Override
    public String getCacheKey() {
        // A key different from RequestGetLatestPopular's, so the copy loaded with a token and the
        // one loaded without do not overwrite each other.
        return RequestGetLatestPopularWithAuthentication.class.getName();
    }
}
