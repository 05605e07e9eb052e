/*
 * Marks a phrame as popular through the admin routes with an authenticated GET and returns the
 * unread response stream. Token refresh on an unauthorized reply comes from the base class.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestAdminAddPopular extends BaseAuthenticationRequest<InputStream> {

  private Long phrameId;

  public RequestAdminAddPopular(Long phrameId, AuthenticationProvider authenticationProvider) {
    super(InputStream.class, authenticationProvider);
    this.phrameId=phrameId;
  }

  @Override
  public InputStream loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException {

    // Built from the admin routes rather than the API routes, with the token placed in the URI.
    URI uri= Providers.getAdminRoutes().addPopularPhrame(accessToken, phrameId);

    HttpResponse httpResponse = getHttpResponse(uri);
    // The stream is returned unread and unparsed, and closing it is up to the receiver.
    return httpResponse.getContent();
  }
}
