/*
 * Gives cacheable requests the same token handling as BaseAuthenticationRequest: use the cached
 * token, refresh it when it is an EmptyAccessToken, then run the subclass load with it. The
 * force-expiration flag is handed on to the cache base.
 */
package com.dorralor.networking.requests;

import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.authentication.EmptyAccessToken;

public abstract class BaseCacheAuthenticationRequest<T> extends BaseCacheRequest<T> {

  /**
   * Protected, unlike in BaseAuthenticationRequest, so subclasses can reach the provider directly.
   */
  protected AuthenticationProvider authenticationProvider;

  public BaseCacheAuthenticationRequest(Class clazz, AuthenticationProvider authenticationProvider, boolean forceCacheExpiration) {
    super(clazz, forceCacheExpiration);
    this.authenticationProvider=authenticationProvider;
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
      // The new token is not used to retry; the exception still reaches the caller, so this load
      // fails.
      refreshAccessToken();

      throw e;
    }
  }

  protected AccessToken refreshAccessToken() throws IOException {
    return authenticationProvider.refreshAccessToken(getHttpRequestFactory());
  }

  public abstract T loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException;
}
