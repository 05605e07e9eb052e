/*
 * The admin routes build the listing URI from the token passed in, getHttpResponse fetches it, and
 * Gson parses the body into a TesterUsersList.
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
import galtalia.entities.social.TesterUsersList;

/**
 * Admin request for the tester users; the admin's token authenticates it.
 */
public class RequestGetTesterUsers extends BaseAuthenticationRequest<TesterUsersList> {

    public RequestGetTesterUsers(AuthenticationProvider authenticationProvider) {
        super(TesterUsersList.class, authenticationProvider);
    }

    @Override
    public TesterUsersList loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getAdminRoutes().getTesterUsers(accessToken);
        HttpResponse httpResponse = getHttpResponse(uri);

        // An empty body gives null. A body that is not JSON of the expected shape makes Gson throw
        // instead of returning a partial list.
        return new Gson().fromJson(httpResponse.parseAsString(), TesterUsersList.class);
    }
}
