/*
 * Fetches the latest dorralor of one user with an authenticated GET and parses the JSON array with
 * Gson. Each user id gets its own cache entry, and the caller chooses whether a stored copy must
 * be bypassed.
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

import roboguice.util.temp.Strings;

/**
 * Loads the latest dorralor of one user, cached per user id.
 */
public class RequestGetLatestUser extends BaseCacheAuthenticationRequest<OnlinePhrame[]> {

    private Long userId;

    public RequestGetLatestUser(Long userId, AuthenticationProvider authenticationProvider, boolean forceCacheExpiration){
        super(OnlinePhrame[].class, authenticationProvider, forceCacheExpiration);
        this.userId = userId;
    }


    @Override
    public String getCacheKey() {
        // The prefix is RequestGetLatestHome's class name, not this class's; userId 7 gives
        // "com.dorralor.networking.requests.RequestGetLatestHome-7", which differs from the home
        // key because the home key has no "-7" suffix.
        return Strings.join("-", RequestGetLatestHome.class.getName(), userId);
    }

    @Override
    public OnlinePhrame[] loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getApiRoutes().getLatestUserDorralor(accessToken, userId);
        String json = getHttpResponse(uri).parseAsString();
        OnlinePhrame[] data = new Gson().fromJson(json, OnlinePhrame[].class);
        // Skipped when Gson returns null for an empty body; the message is the same as the one
        // RequestGetLatestHome logs.
        if(data != null)Config.logDebug("Request get latest : loaded " + data.length + " dorralor");
        return data;
    }

}
