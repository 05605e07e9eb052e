/*
 * Re-posts an existing phrame for the current user. It sends a GET to the rePhrame route built
 * from the token and phrame id, then parses the JSON body into the new OnlinePhrame.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.social.DorralorUserInfo;

public class RequestRephrame extends BaseAuthenticationRequest<OnlinePhrame> {

    private Long phrameId;

    public RequestRephrame(Long phrameId, AuthenticationProvider authenticationProvider) {
        // The base class receives DorralorUserInfo.class while the result type is OnlinePhrame; the
        // parsed value below is what is returned.
        super(DorralorUserInfo.class, authenticationProvider);
        this.phrameId = phrameId;
    }

    @Override
    public OnlinePhrame loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
        HttpResponse httpResponse = getHttpResponse(Providers.getApiRoutes().rePhrame(accessToken, phrameId));
        // The whole body is read as a string before Gson maps it. An empty body makes Gson return
        // null, and malformed JSON makes it throw an unchecked JsonSyntaxException.
        return new Gson().fromJson(httpResponse.parseAsString(), OnlinePhrame.class);
    }
}
