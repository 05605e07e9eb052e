/*
 * Fetches the signed-in user's profile with an authenticated GET and parses it with Gson into a
 * DorralorUser. The result is cached under a fixed key, and forced expiry is always off.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.social.DorralorUser;

public class RequestGetMe extends BaseCacheAuthenticationRequest<DorralorUser> {

    public RequestGetMe(AuthenticationProvider authenticationProvider) {
        // The force flag is fixed to false, so a stored profile is reused as long as the cache
        // time allows.
        super(DorralorUser.class, authenticationProvider, false);
    }

    @Override
    public String getCacheKey() {
        // The key is RequestGetUser's class name, not this class's, so any request that uses the
        // same name reads and replaces the same entry.
        return RequestGetUser.class.getName();
    }

    @Override
    public long getCacheTime() {
        return e.extendInteger(1).daysToMilliseconds() ;
    }

    @Override
    public DorralorUser loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

        URI uri = Providers.getApiRoutes().getMe(accessToken);
        HttpResponse httpResponse = getHttpResponse(uri);
        String result = httpResponse.parseAsString();
        return new Gson().fromJson(result, DorralorUser.class);
    }
}
