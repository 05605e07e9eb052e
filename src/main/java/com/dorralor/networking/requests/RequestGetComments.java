/*
 * Loads one page of comments for an online phrame with an authenticated GET, parsed by Gson into a
 * PaginatedComments. Whether a start cursor was given picks which getComments overload builds the
 * route.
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
import galtalia.entities.pagination.PaginatedComments;

public class RequestGetComments extends BaseAuthenticationRequest<PaginatedComments> {

    private final Long onlinePhrameId;
    /**
     * Null means the first page is wanted; a value continues from an earlier page.
     */
    private String startCursor;

    public RequestGetComments(Long onlinePhrameId, AuthenticationProvider authenticationProvider, String startCursor){
        super(PaginatedComments.class, authenticationProvider);
        this.onlinePhrameId = onlinePhrameId;
        this.startCursor = startCursor;
    }

    @Override
    public PaginatedComments loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri;
        // A null cursor takes the two-argument route instead of being passed along, so the first
        // page is asked for without any cursor at all.
        if(startCursor != null){
            uri= Providers.getApiRoutes().getComments(accessToken, onlinePhrameId, startCursor);
        }else{
            uri = Providers.getApiRoutes().getComments(accessToken, onlinePhrameId);
        }

        HttpResponse httpResponse = getHttpResponse(uri);
        String result = httpResponse.parseAsString();
        return new Gson().fromJson(result, PaginatedComments.class);
    }

}
