/*
 * Wraps each network load in access-token handling. The cached token is used first; an
 * EmptyAccessToken is replaced by a refreshed one, and the subclass then loads with that token.
 * The unauthorized check in BaseRequest's helpers is what raises the exception handled here.
 */
package com.dorralor.networking.requests;

import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.authentication.EmptyAccessToken;

public abstract class BaseAuthenticationRequest<T> extends BaseRequest<T> {

  private AuthenticationProvider authenticationProvider;

  public BaseAuthenticationRequest(Class clazz, AuthenticationProvider authenticationProvider) {
    super(clazz);

    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public T loadDataFromNetwork() throws Exception {
    AccessToken accessToken = authenticationProvider.getCachedAccessToken();

    if (accessToken instanceof EmptyAccessToken){
      accessToken=refreshAccessToken();
    }

    try
    {
      return loadDataFromNetwork(accessToken);
    }
    catch (UnauthorizedException e) {
      // The token is refreshed for later requests but this call is not retried; the caller still
      // gets the UnauthorizedException.
      refreshAccessToken();

      throw e;
    }
  }

  protected AccessToken refreshAccessToken() throws IOException {
    return authenticationProvider.refreshAccessToken(getHttpRequestFactory());
  }

  /**
   * Subclasses build their route or body from the given token and should use the BaseRequest
   * helpers so an unauthorized status is mapped.
   */
  protected abstract T loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException;
}
