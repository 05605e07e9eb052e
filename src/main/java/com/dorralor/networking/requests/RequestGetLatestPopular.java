/*
 * Fetches the latest popular dorralor with an unauthenticated GET and parses the JSON array with
 * Gson.
 */
package com.dorralor.networking.requests;

import com.google.gson.Gson;
import com.dorralor.Config;
import com.dorralor.Providers;

import java.net.URI;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * Loads the latest popular dorralor without an access token, cached under the class name alone.
 */
public class RequestGetLatestPopular extends BaseCacheRequest<OnlinePhrame[]> {

    public RequestGetLatestPopular(boolean forceCacheExpiration){
        // The flag is handed on unchanged; what it does to a stored copy is up to
        // BaseCacheRequest.
        super(OnlinePhrame[].class, forceCacheExpiration);
    }

    @Override
    public OnlinePhrame[] loadDataFromNetwork() throws Exception {
        URI uri = Providers.getApiRoutes().getLatestPopular();
        OnlinePhrame[] data = new Gson().fromJson(getHttpResponse(uri).parseAsString(), OnlinePhrame[].class);
        // The length is read only when Gson returned an array, since an empty body yields null.
        if(data != null)Config.logDebug("Request get latest popular : loaded " + data.length + " dorralor");
        return data;
    }

    @Override
    public String getCacheKey() {
        return RequestGetLatestPopular.class.getName();
    }
}
