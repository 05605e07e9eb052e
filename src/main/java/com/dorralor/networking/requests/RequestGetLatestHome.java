/*
 * Loads the newest dorralor of the home feed with an authenticated GET and parses the JSON array
 * with Gson. All instances share one cache entry, and the caller decides through the constructor
 * flag whether a stored copy must be bypassed.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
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

public class RequestGetLatestHome extends BaseCacheAuthenticationRequest<OnlinePhrame[]> {


    public RequestGetLatestHome(AuthenticationProvider authenticationProvider, boolean forceCacheExpiration){
        super(OnlinePhrame[].class, authenticationProvider, forceCacheExpiration);
    }


    @Override
    public String getCacheKey() {
        // With one element the join gives only the class name, so this key has no suffix;
        // RequestGetLatestUser adds a user id to the same name.
        return Strings.join("-", RequestGetLatestHome.class.getName());
    }

    @Override
    public OnlinePhrame[] loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getApiRoutes().getLatest(accessToken);
        HttpResponse httpResponse = getHttpResponse(uri);
        String result = httpResponse.parseAsString();
        OnlinePhrame[] data = new Gson().fromJson(result, OnlinePhrame[].class);
        // Gson gives null for an empty body, so the count is logged only when an array came back;
        // null is still returned to the caller.
        if(data != null)Config.logDebug("Request get latest : loaded " + data.length + " dorralor");
        return data;
    }

}
