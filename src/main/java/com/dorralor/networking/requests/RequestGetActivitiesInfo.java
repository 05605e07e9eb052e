/*
 * Loads the activities summary with an authenticated GET and parses it with Gson into an
 * ActivitiesInfo. The cache key and cache time overrides decide how long one fetched copy is
 * reused before the network is hit again.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.activities.ActivitiesInfo;
import galtalia.entities.authentication.AccessToken;

import roboguice.util.temp.Strings;

/**
 * Loads the activities summary and caches it for one minute; reading the activities feed drops
 * the cached copy (FragmentActivities).
 */
public class RequestGetActivitiesInfo extends BaseCacheAuthenticationRequest<ActivitiesInfo> {

    public RequestGetActivitiesInfo(AuthenticationProvider authenticationProvider) {
        // Forced cache expiration is fixed to false, so callers cannot ask this request to skip a
        // stored copy.
        super(ActivitiesInfo.class, authenticationProvider, false);
    }

    @Override
    public String getCacheKey() {
        // Joining a single element gives back just the class name, so every instance shares one
        // cache entry.
        return Strings.join("-", RequestGetActivitiesInfo.class.getName());
    }

    @Override
    public long getCacheTime() {
        return e.extendInteger(1).minutesToMilliseconds();
    }

    @Override
    public ActivitiesInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getApiRoutes().getActivitiesInfo(accessToken);
        HttpResponse httpResponse = getHttpResponse(uri);
        String result = httpResponse.parseAsString();
        return new Gson().fromJson(result, ActivitiesInfo.class);
    }
}
