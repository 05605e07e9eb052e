/*
 * Fetches one page of all users through the admin routes, using a cursor to pick the page, and
 * parses the JSON reply into PaginatedUsersInfo. The token goes into the route, and an
 * unauthorized status triggers a token refresh in the base class.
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

public class RequestAdminGetAllUsers extends BaseAuthenticationRequest<PaginatedUsersInfo> {

  /**
   * Passed unchanged to the route builder; protected so that subclasses can read it.
   */
  protected String cursor;

  public RequestAdminGetAllUsers(AuthenticationProvider authenticationProvider, String cursor) {
    super(PaginatedUsersInfo.class, authenticationProvider);
    this.cursor = cursor;
  }

  @Override
  public PaginatedUsersInfo loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
    URI route = getRoute(accessToken);
    HttpResponse httpResponse = getHttpResponse(route);

    return new Gson().fromJson(httpResponse.parseAsString(), PaginatedUsersInfo.class);
  }

  /**
   * Protected so a subclass can send the same fetch and parse to a different route, keeping the
   * token and cursor handling.
   */
  protected URI getRoute(AccessToken accessToken) {
    return Providers.getAdminRoutes().getAllUsers(accessToken, cursor);
  }
}
