/*
 * Sends an authenticated GET to the add-like route for a phrame and hands back the raw response
 * stream as the result, with the token built into the route.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestAddLike extends BaseAuthenticationRequest<InputStream> {

  private Long phrameId;

  public RequestAddLike(Long phrameId, AuthenticationProvider authenticationProvider) {
    super(InputStream.class, authenticationProvider);

    this.phrameId = phrameId;
  }

  @Override
  public InputStream loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {
    URI route = Providers.getApiRoutes().addLike(accessToken, phrameId);

    // The result is the unread content stream, not a parsed object; reading and closing it is left
    // to whoever receives the result.
    return getHttpResponse(route).getContent();
  }

}
