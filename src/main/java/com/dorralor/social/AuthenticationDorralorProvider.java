/*
 * Adapts SimpleDorralor to the IAuthenticationSocialProvider contract: activity results, token
 * reads and logout pass straight through, and Routes builds the server login route from the
 * current social token. logIn turns SimpleDorralor's callback into OnAuthenticationListener calls
 * and treats a null token as a failure.
 */
package com.dorralor.social;

import android.content.Intent;

import com.dorralor.ui.actionbar.LoginStatus;

import ext.java.threading.CallbackWithError;

import java.io.IOException;
import java.net.URI;

import galtalia.Routes;

/**
 * Login with a Dorralor account through SimpleDorralor; it counts as logged in when SimpleDorralor
 * returns a social token.
 */
public class AuthenticationDorralorProvider implements IAuthenticationSocialProvider {

    private SimpleDorralor simpleDorralor;
    private Routes routes;

    public AuthenticationDorralorProvider(SimpleDorralor simpleDorralor, Routes routes) {
        this.simpleDorralor = simpleDorralor;
        this.routes = routes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        simpleDorralor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public URI getLoginRoute() throws IOException {
        // The route embeds the current token, which is null when the user is not logged in to
        // Dorralor.
        return routes.dorralorLogin(getSocialAccessToken());
    }

    @Override
    public String getSocialAccessToken() {
        return simpleDorralor.getSocialAccessToken();
    }

    @Override
    public LoginStatus getLoginStatus() {
        return getSocialAccessToken() != null ? LoginStatus.LoggedIn : LoginStatus.LoggedOut;
    }

    @Override
    public void logIn(final OnAuthenticationListener onAuthenticationListener) {
        simpleDorralor.logIn(new CallbackWithError<String>() {
            @Override
            public void onFail() {
                onAuthenticationListener.onFail("Dorralor Login Failed");
            }

            @Override
            public void whenReady(String accessToken) {
                // A ready callback with a null token is routed through onFail, so the listener
                // gets the same "Dorralor Login Failed" reason either way.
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
        simpleDorralor.logOut();
    }

}
