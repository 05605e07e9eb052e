/*
 * Sends an authenticated GET to the add-as-follower route for one user and returns no result. The
 * token is passed into the route builder rather than a header, and an unauthorized reply triggers
 * a refresh in the base class.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestAddAsFollower extends BaseAuthenticationRequest<Void> {

  private Long userId;

  public RequestAddAsFollower(Long userId, AuthenticationProvider authenticationProvider) {
    super(Void.class, authenticationProvider);

    this.userId = userId;
  }

  @Override
  public Void loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

    URI route = Providers.getApiRoutes().addAsFollower(accessToken, userId);

    // ignore closes the response content without reading it, so only the absence of an error
    // status counts as success.
    getHttpResponse(route).ignore();

    return null;
  }

}
