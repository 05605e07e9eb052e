package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.authentication.LogInAccessToken;

/**
 * Admin request for a session of a tester user; the admin's token authenticates it and the tester's
 * token comes back. Nothing is cached here: the caller decides what to do with the token.
 */
public class RequestLoginTesterUser extends BaseAuthenticationRequest<LogInAccessToken> {

    /**
     * Kept as given and passed to the route on each load.
     */
    private Long testerUserId;

    public RequestLoginTesterUser(Long testerUserId, AuthenticationProvider authenticationProvider) {
        super(LogInAccessToken.class, authenticationProvider);
        this.testerUserId = testerUserId;
    }

    @Override
    public LogInAccessToken loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        // The token is the admin's; testerUserId picks whose session is returned.
        URI uri = Providers.getAdminRoutes().loginTesterUser(accessToken, testerUserId);
        HttpResponse httpResponse = getHttpResponse(uri);

        // The tester's token is returned to the caller and is not stored here.
        return new Gson().fromJson(httpResponse.parseAsString(), LogInAccessToken.class);
    }
}
