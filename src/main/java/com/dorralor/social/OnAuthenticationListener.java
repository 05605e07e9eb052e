/*
 * Callbacks for a login outcome: a social token on success, refused permissions, or a failure
 * reason.
 */
package com.dorralor.social;

public abstract class OnAuthenticationListener {

    public abstract void onLogin(String socialAccessToken);

    public abstract void onNotAcceptingPermissions();

    public abstract void onFail(String reason);
}
