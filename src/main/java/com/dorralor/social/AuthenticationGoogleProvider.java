/*
 * Adapts SimpleGoogle to IAuthenticationSocialProvider: activity results and logout pass straight
 * through, the social token is SimpleGoogle's access token, and Routes builds the server login
 * route from it. Login status depends only on whether that token is non-null.
 */
package com.dorralor.social;

import android.content.Intent;

import com.dorralor.google.SimpleGoogle;
import com.dorralor.ui.actionbar.LoginStatus;

import ext.java.threading.CallbackWithError;

import java.io.IOException;
import java.net.URI;

import galtalia.Routes;

public class AuthenticationGoogleProvider implements IAuthenticationSocialProvider {

    private SimpleGoogle simpleGoogle;
    private Routes routes;

    public AuthenticationGoogleProvider(SimpleGoogle simpleGoogle, Routes routes) {
        this.simpleGoogle = simpleGoogle;
        this.routes = routes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        simpleGoogle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public URI getLoginRoute() throws IOException {
        // A null token passes into Routes when the user is logged out.
        return routes.googleLogin(getSocialAccessToken());
    }

    @Override
    public String getSocialAccessToken() {
        return simpleGoogle.getAccessToken();
    }

    @Override
    public LoginStatus getLoginStatus() {
        return getSocialAccessToken() != null ? LoginStatus.LoggedIn : LoginStatus.LoggedOut;
    }

    @Override
    public void logIn(final OnAuthenticationListener onAuthenticationListener) {
        // Null tokens from SimpleGoogle are reported with the fixed "Google Login Failed" reason,
        // the same as a failed sign-in, so the listener's onLogin always receives a non-null
        // token.
        simpleGoogle.logIn(new CallbackWithError<String>() {
            @Override
            public void onFail() {
                onAuthenticationListener.onFail("Google Login Failed");
            }

            @Override
            public void whenReady(String accessToken) {
                if (accessToken != null) {
                    onAuthenticationListener.onLogin(accessToken);
                } else {
                    onFail();
                }
            }
        });
    }

    @Override
    public void logOut() {
        simpleGoogle.logOut();
    }

}
