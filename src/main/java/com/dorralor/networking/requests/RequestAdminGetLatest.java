/*
 * An authenticated request whose result is an OnlinePhrame array. The token is built into the
 * route, and the call goes through BaseRequest's GET helper, so an unauthorized reply triggers a
 * token refresh in the base class.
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
import galtalia.entities.phrame.OnlinePhrame;

/**
 * Fetches the latest dorralor through the admin routes and parses the reply as a JSON array.
 */
public class RequestAdminGetLatest extends BaseAuthenticationRequest<OnlinePhrame[]> {

  public RequestAdminGetLatest(AuthenticationProvider authenticationProvider) {
    super(OnlinePhrame[].class, authenticationProvider);
  }

  @Override
  public OnlinePhrame[] loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
    // The token is part of the URI, so no authorization header is needed beyond the User-Agent
    // that BaseRequest sets.
    URI uri = Providers.getAdminRoutes().getAllLatestDorralor(accessToken);
    HttpResponse httpResponse = getHttpResponse(uri);

    // A JSON empty array gives a zero-length array, while an empty body makes Gson return null
    // instead.
    return new Gson().fromJson(httpResponse.parseAsString(), OnlinePhrame[].class);
  }
}
