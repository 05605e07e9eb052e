/*
 * Fetches one page of the signed-in user's followers with an authenticated GET and parses the body
 * with Gson into a PaginatedUsersInfo. The route is built in a separate protected method, so a
 * subclass can point the same fetch-and-parse steps at another endpoint.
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

public class RequestGetMyFollowers extends BaseAuthenticationRequest<PaginatedUsersInfo> {

    /**
     * The page cursor, protected so a subclass's getRoute can use it; it is forwarded even when
     * null.
     */
    protected String cursor;

    public RequestGetMyFollowers(AuthenticationProvider authenticationProvider, String cursor) {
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
     * The only place the endpoint is chosen; loadDataFromNetwork calls it with the token it
     * received.
     */
    protected URI getRoute(AccessToken accessToken){
        return Providers.getApiRoutes().getMyFollowers(accessToken, cursor);
    }
}
