/*
 * Makes one admin call with the access token the base class supplies. The admin routes build the
 * URI, getHttpResponse fetches it, and Gson maps the response body to a DorralorUserInfo.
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
import galtalia.entities.social.DorralorUserInfo;

/**
 * Admin request that creates a tester user and returns it.
 */
public class RequestCreateTesterUser extends BaseAuthenticationRequest<DorralorUserInfo> {

    public RequestCreateTesterUser(AuthenticationProvider authenticationProvider) {
        super(DorralorUserInfo.class, authenticationProvider);
    }

    @Override
    public DorralorUserInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        URI uri = Providers.getAdminRoutes().createTesterUser(accessToken);
        HttpResponse httpResponse = getHttpResponse(uri);

        // A new Gson is made for each call. An empty body gives null, and JSON of another shape
        // makes fromJson throw.
        return new Gson().fromJson(httpResponse.parseAsString(), DorralorUserInfo.class);
    }
}
