/*
 * Requests a fresh access token straight from the provider, passing this request's HTTP factory.
 * Unlike the authenticated requests, it never looks at the cached token first.
 */
package com.dorralor.networking.requests;

import com.dorralor.social.AuthenticationProvider;

import galtalia.entities.authentication.AccessToken;

public class LoginAuthenticationRequest extends BaseRequest<AccessToken> {

  private AuthenticationProvider authenticationProvider;

  public LoginAuthenticationRequest(AuthenticationProvider authenticationProvider) {
    super(AccessToken.class);

    this.authenticationProvider=authenticationProvider;
  }

  @Override
  public AccessToken loadDataFromNetwork() throws Exception {
    return authenticationProvider.refreshAccessToken(getHttpRequestFactory());
  }
}
