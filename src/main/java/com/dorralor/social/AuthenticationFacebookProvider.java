/*
 * Implements Facebook login and the publish permission with the Facebook SDK's LoginManager and
 * the SDK's current AccessToken. logIn and checkPublishPermission each create a fresh
 * CallbackManager and register a callback on it; onActivityResult must be forwarded here
 * afterwards for those callbacks to fire. Login succeeds only when a token is returned and none of
 * the four read permissions was denied. The server login route is built from the current SDK token
 * and, when it can be read, the device locale.
 */
package com.dorralor.social;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.ui.actionbar.LoginStatus;

import ext.java.extensions.ExtendedObject;
import ext.java.threading.SimpleCallbackWithError;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import galtalia.Routes;

import roboguice.util.temp.Strings;

public class AuthenticationFacebookProvider extends ExtendedObject implements IAuthenticationSocialProvider {

    private ActivityBase activityBase;
    private Routes routes;
    /**
     * Replaced on every logIn or checkPublishPermission call, so only the most recent request
     * receives activity results; null until the first of them.
     */
    private CallbackManager callbackmanager;
    /**
     * Checked against the current token's granted set by isPublishPermissionAccepted, and
     * requested separately from the read permissions.
     */
    public final static String FACEBOOK_PUBLISH_PERMISSION = "publish_actions";
    public final static List<String> FACEBOOK_LOGIN_REQUESTED_PERMISSIONS = Arrays.asList(
            "public_profile", "user_birthday", "user_friends", "email");

    public AuthenticationFacebookProvider(ActivityBase activityBase, Routes routes) {
        this.activityBase = activityBase;
        this.routes = routes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any login has started there is no CallbackManager, so results are dropped.
        if (this.callbackmanager != null) {
            this.callbackmanager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public URI getLoginRoute() throws IOException {
        URI uri;
        try {
            // Try the localized route first, fall back to the default one on any error.
            Locale currentLocale = activityBase.getResources().getConfiguration().locale;
            Config.logDebug("Current locale : " + currentLocale.toString());
            uri = routes.facebookLogin(getSocialAccessToken(), currentLocale);
        } catch (Throwable ex) {
            Config.logError(ex);
            uri = routes.facebookLogin(getSocialAccessToken());
        }
        return uri;
    }

    @Override
    public String getSocialAccessToken() {
        String accessToken = null;
        AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();
        if (facebookAccessToken != null) {
            // Both a missing token object and an empty token string yield null, so callers never
            // get an empty token.
            if (!__.extendString(facebookAccessToken.getToken()).isNullOrEmpty()) {
                accessToken = facebookAccessToken.getToken();
            }
        }
        return accessToken;
    }

    @Override
    public LoginStatus getLoginStatus() {
        // Checks only that a current SDK token exists, without looking at its string.
        return AccessToken.getCurrentAccessToken() != null ? LoginStatus.LoggedIn : LoginStatus.LoggedOut;
    }

    @Override
    public void logIn(final OnAuthenticationListener onAuthenticationListener) {
        // A new CallbackManager per attempt; registering the callback after starting login still
        // works because the result reaches it only once onActivityResult is forwarded.
        this.callbackmanager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(activityBase, FACEBOOK_LOGIN_REQUESTED_PERMISSIONS);
        LoginManager.getInstance().registerCallback(this.callbackmanager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult result) {
                        AccessToken accessToken = result.getAccessToken();
                        // A success without a token is sent to onError, which fails the login.
                        if (accessToken == null) {
                            onError(new FacebookException("Facebook Login : Access Token is null"));
                        } else {
                            // A token with any requested permission denied is refused: the
                            // listener gets onNotAcceptingPermissions, not onLogin.
                            if (!areAllPermissionsGranted(result)) {
                                onAuthenticationListener.onNotAcceptingPermissions();
                                return;
                            }
                            Config.logVerbose("Facebook Login : Login success!");
                            onAuthenticationListener.onLogin(accessToken.getToken());
                        }
                    }

                    @Override
                    public void onCancel() {
                        Config.logVerbose("Facebook Login : Canceled");
                        onAuthenticationListener.onFail("Facebook Login : Canceled");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Config.logError(error);
                        // The listener receives the exception's string form as the reason, while
                        // cancellation uses its own fixed message.
                        onAuthenticationListener.onFail(String.valueOf(error));
                    }
                });
    }

    @Override
    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Check if all Facebook permissions are granted. If not the app should not allow login
     * @return true if all permissions are granted
     */
    public boolean areAllPermissionsGranted(LoginResult result) {
        Config.logDebug("Facebook granted permissions : " + Strings.join(",", result.getRecentlyGrantedPermissions()));
        Config.logDebug("Facebook denied permissions : " + Strings.join(",", result.getRecentlyDeniedPermissions()));
        // True when the recently denied list shares no entry with
        // FACEBOOK_LOGIN_REQUESTED_PERMISSIONS. For example, denied [user_friends] gives false and
        // denied [] gives true; a denied permission outside the requested four does not count.
        return Collections.disjoint(result.getRecentlyDeniedPermissions(), FACEBOOK_LOGIN_REQUESTED_PERMISSIONS);
    }


    /**
     * Reads the SDK's current token, so it reflects grants from any earlier login, not just the
     * last request.
     */
    public boolean isPublishPermissionAccepted() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return false;
        } else {
            return accessToken.getPermissions().contains(FACEBOOK_PUBLISH_PERMISSION);
        }
    }

    public void checkPublishPermission(final SimpleCallbackWithError simpleCallback) {
        // When the permission is already granted, whenReady runs synchronously with no dialog.
        if (isPublishPermissionAccepted()) {
            simpleCallback.whenReady();
        } else {
            // Ask the user for the publish permission
            this.callbackmanager = CallbackManager.Factory.create();
            // Replacing the CallbackManager above means a login callback still waiting for its
            // result will no longer receive it.
            LoginManager.getInstance().logInWithPublishPermissions(activityBase, Arrays.asList(FACEBOOK_PUBLISH_PERMISSION));
            LoginManager.getInstance().registerCallback(this.callbackmanager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The dialog also ends this way when the user declines the permission.
                    if (isPublishPermissionAccepted()) {
                        simpleCallback.whenReady();
                    } else {
                        simpleCallback.onFail();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel and error both map to onFail with no reason, unlike logIn.
                    simpleCallback.onFail();
                }

                @Override
                public void onError(FacebookException e) {
                    Config.logError(e);
                    simpleCallback.onFail();
                }
            });
        }
    }
}
