/*
 * Fetches one page of the users the signed-in user follows with an authenticated GET and parses
 * the body with Gson into a PaginatedUsersInfo. The route comes from a protected method, so a
 * subclass can swap the endpoint and keep the fetching and parsing.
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
import galtalia.entities.pagination.PaginatedUsersInfo;

public class RequestGetMyFollowings extends BaseAuthenticationRequest<PaginatedUsersInfo> {

    /**
     * The page cursor, protected for subclasses and forwarded even when null.
     */
    protected String cursor;

    public RequestGetMyFollowings(AuthenticationProvider authenticationProvider, String cursor) {
        super(PaginatedUsersInfo.class, authenticationProvider);
        this.cursor = cursor;
    }

    @Override
    public PaginatedUsersInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

        URI uri = getRoute(accessToken);

        HttpResponse httpResponse = getHttpResponse(uri);
        String result = httpResponse.parseAsString();
        return new Gson().fromJson(result, PaginatedUsersInfo.class);
    }

    /**
     * Overriding this changes which endpoint loadDataFromNetwork calls; the token passed in is the
     * one the base class supplied.
     */
    protected URI getRoute(AccessToken accessToken){
        return Providers.getApiRoutes().getMyFollowings(accessToken, cursor);
    }
}
