/*
 * Fetches one page of the user's latest activities with an authenticated GET and parses the JSON
 * body into a PaginatedActivities. The cursor given at construction picks the page and is passed
 * to the route exactly as given.
 */
package com.dorralor.networking.requests;

import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.pagination.PaginatedActivities;

public class RequestGetActivities extends BaseAuthenticationRequest<PaginatedActivities> {
    /**
     * Kept as given, null included; it is only forwarded to the route and never checked here.
     */
    private String cursor;
    public RequestGetActivities(AuthenticationProvider authenticationProvider, String cursor) {
        super(PaginatedActivities.class, authenticationProvider);
        this.cursor = cursor;
    }

    @Override
    public PaginatedActivities loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getApiRoutes().getLatestActivities(accessToken, cursor);
        String result = getHttpResponse(uri).parseAsString();
        return new Gson().fromJson(result, PaginatedActivities.class);
    }

}
