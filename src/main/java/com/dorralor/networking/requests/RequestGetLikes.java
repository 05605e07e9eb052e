/*
 * Fetches one page of the users who liked a phrame with an authenticated GET and parses the body
 * with Gson into a PaginatedUsersInfo.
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

public class RequestGetLikes extends BaseAuthenticationRequest<PaginatedUsersInfo> {


    /**
     * Protected, so a subclass can read or change the page before the request runs.
     */
    protected String cursor;
    private final Long phrameId;

    public RequestGetLikes(AuthenticationProvider authenticationProvider, Long phrameId, String cursor) {
        super(PaginatedUsersInfo.class, authenticationProvider);
        this.cursor = cursor;
        this.phrameId = phrameId;
    }

    @Override
    public PaginatedUsersInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

        // Unlike RequestGetComments, the cursor is passed even when it is null, so the route
        // itself must deal with a first page that has no cursor.
        URI uri = Providers.getApiRoutes().getLikes(accessToken, phrameId, cursor);

        HttpResponse httpResponse = getHttpResponse(uri);
        String result = httpResponse.parseAsString();
        return new Gson().fromJson(result, PaginatedUsersInfo.class);
    }

}
