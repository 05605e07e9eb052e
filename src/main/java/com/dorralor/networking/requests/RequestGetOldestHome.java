/*
 * Loads the page of home dorralor older than a given phrame id with an authenticated GET and
 * parses the JSON array with Gson. Each such page gets its own cache entry, keyed by that id, so a
 * page already loaded can be served again without a network call.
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

public class RequestGetOldestHome extends BaseCacheAuthenticationRequest<OnlinePhrame[]> {

    /**
     * The id of the oldest phrame already shown; the page returned is the one before it.
     */
    private Long oldestPhrameId;

    public RequestGetOldestHome(Long oldestPhrameId, AuthenticationProvider authenticationProvider){
        // Forced expiry is fixed to false, so a stored page for the same id is reused.
        super(OnlinePhrame[].class, authenticationProvider, false);
        this.oldestPhrameId = oldestPhrameId;
    }

    @Override
    public String getCacheKey() {
        // The id is added to the class name: id 100 gives
        // "com.dorralor.networking.requests.RequestGetOldestHome-100", so each id has its own
        // entry.
        return Strings.join("-", RequestGetOldestHome.class.getName(), oldestPhrameId);
    }

    @Override
    public OnlinePhrame[] loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

        URI uri = Providers.getApiRoutes().getOldest(accessToken, oldestPhrameId);
        HttpResponse httpResponse = getHttpResponse(uri);
        String result = httpResponse.parseAsString();
        OnlinePhrame[] data = new Gson().fromJson(result, OnlinePhrame[].class);
        // The count is logged only for a non-null array, since Gson returns null for an empty
        // body.
        if(data != null)Config.logDebug("Request get oldest : loaded " + data.length + " dorralor");
        return data;
    }
}
