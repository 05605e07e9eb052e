/*
 * Receives exceptions raised while fetching an access token.
 */
package com.dorralor.google;

public interface IAccessTokenExceptionHandler
{
    void handleAccessTokenFetchException(Exception ex);
}
