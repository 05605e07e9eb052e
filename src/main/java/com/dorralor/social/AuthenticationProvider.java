/*
 * Coordinates Facebook, Google and Dorralor logins and keeps the session state in AppSettings and
 * AccessTokenProvider. login runs the chosen provider and records its LoginMode in settings on
 * success, or Null on failure; later calls such as getSocialLoginStatus and getLoginRoute pick the
 * provider by that stored mode. refreshAccessToken fetches the server login route, parses the JSON
 * as a LogInAccessToken and caches it together with the user role. logOut undoes all of this
 * across every provider.
 */
package com.dorralor.social;

import android.content.Intent;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Config;
import com.dorralor.providers.AccessTokenProvider;
import com.dorralor.ui.actionbar.LoginStatus;

import ext.android.utils.AppSettings;
import ext.java.threading.SimpleCallbackWithError;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.authentication.UserRole;

public class AuthenticationProvider {

    /**
     * Settings key under which the LoginMode constant's name is stored.
     */
    private String LOGIN_MODE = "login_mode";
    /**
     * Settings key for the UserRole name; when nothing is stored, the role defaults to user.
     */
    private final String USER_ROLE = "user_role";

    private AppSettings appSettings = null;
    private AccessTokenProvider accessTokenProvider = null;
    private AuthenticationFacebookProvider authenticationFacebookProvider = null;
    private AuthenticationGoogleProvider authenticationGoogleProvider = null;
    private AuthenticationDorralorProvider authenticationDorralorProvider = null;

    /**
     * Leaves every collaborator null, so any method that reads them throws NullPointerException.
     */
    public AuthenticationProvider() { }

    public AuthenticationProvider(AppSettings appSettings,
                                  AccessTokenProvider accessTokenProvider,
                                  AuthenticationFacebookProvider authenticationFacebookProvider,
                                  AuthenticationGoogleProvider authenticationGoogleProvider,
                                  AuthenticationDorralorProvider authenticationDorralorProvider) {
        this.appSettings = appSettings;
        this.accessTokenProvider = accessTokenProvider;
        this.authenticationFacebookProvider = authenticationFacebookProvider;
        this.authenticationGoogleProvider = authenticationGoogleProvider;
        this.authenticationDorralorProvider = authenticationDorralorProvider;
    }

    /**
     * Forwards each result to all three providers, since the caller doesn't know which one started
     * the login; the Facebook provider drops it when it has not started one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.authenticationFacebookProvider.onActivityResult(requestCode, resultCode, data);
        this.authenticationGoogleProvider.onActivityResult(requestCode, resultCode, data);
        this.authenticationDorralorProvider.onActivityResult(requestCode, resultCode, data);
    }

    public void login(LoginMode loginMode,
                      final OnAuthenticationListener onAuthenticationListener) {
        // Each branch wraps the caller's listener so the stored mode is updated before the caller
        // is told: the provider's mode on onLogin, Null on onFail or onNotAcceptingPermissions.
        // Any other mode, such as Null, fails at once without touching settings.
        switch (loginMode) {
            case Facebook:
                this.authenticationFacebookProvider.logIn(new OnAuthenticationListener() {
                    @Override
                    public void onLogin(String accessToken) {
                        setLoginMode(LoginMode.Facebook);
                        onAuthenticationListener.onLogin(accessToken);
                    }

                    @Override
                    public void onFail(String reason) {
                        setLoginMode(LoginMode.Null);
                        onAuthenticationListener.onFail(reason);
                    }

                    @Override
                    public void onNotAcceptingPermissions() {
                        setLoginMode(LoginMode.Null);
                        onAuthenticationListener.onNotAcceptingPermissions();
                    }
                });
                break;
            case GPlus:
                this.authenticationGoogleProvider.logIn(new OnAuthenticationListener() {
                    @Override
                    public void onLogin(String accessToken) {
                        setLoginMode(LoginMode.GPlus);
                        onAuthenticationListener.onLogin(accessToken);
                    }

                    @Override
                    public void onFail(String reason) {
                        setLoginMode(LoginMode.Null);
                        onAuthenticationListener.onFail(reason);
                    }

                    @Override
                    public void onNotAcceptingPermissions() {
                        setLoginMode(LoginMode.Null);
                        onAuthenticationListener.onNotAcceptingPermissions();
                    }
                });
                break;
            case Dorralor:
                this.authenticationDorralorProvider.logIn(new OnAuthenticationListener() {
                    @Override
                    public void onLogin(String accessToken) {
                        setLoginMode(LoginMode.Dorralor);
                        onAuthenticationListener.onLogin(accessToken);
                    }

                    @Override
                    public void onFail(String reason) {
                        setLoginMode(LoginMode.Null);
                        onAuthenticationListener.onFail(reason);
                    }

                    @Override
                    public void onNotAcceptingPermissions() {
                        setLoginMode(LoginMode.Null);
                        onAuthenticationListener.onNotAcceptingPermissions();
                    }
                });
                break;

            default:
                onAuthenticationListener.onFail("Login mode not found : " + loginMode);
                break;
        }
    }

    /**
     * Logs out of all three providers regardless of the stored mode, then resets the mode to Null
     * and clears the cached API token and the stored role.
     */
    public void logOut() {
        this.authenticationFacebookProvider.logOut();
        this.authenticationGoogleProvider.logOut();
        this.authenticationDorralorProvider.logOut();

        setLoginMode(LoginMode.Null);
        this.accessTokenProvider.clear();
        setUserRole(null);
    }

    /**
     * Reflects the social provider's state for the stored mode, not whether an API access token is
     * cached.
     */
    public boolean isLogged() {
        return this.getSocialLoginStatus().equals(LoginStatus.LoggedIn);
    }

    public LoginStatus getSocialLoginStatus() {
        LoginStatus loginStatus;
        // With mode Null there is no provider to ask, so the result is LoggedOut.
        switch (this.getLoginMode()) {
            case Facebook:
                loginStatus = this.authenticationFacebookProvider.getLoginStatus();
                break;
            case GPlus:
                loginStatus = this.authenticationGoogleProvider.getLoginStatus();
                break;
            case Dorralor:
                loginStatus = this.authenticationDorralorProvider.getLoginStatus();
                break;
            default:
                loginStatus = LoginStatus.LoggedOut;
                break;
        }
        return loginStatus;
    }

    public LoginMode getLoginMode() {
        // A missing key gives Null; a stored name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        String cachedLoginMode = appSettings.getValue(LOGIN_MODE);
        return cachedLoginMode != null ? LoginMode.valueOf(cachedLoginMode) : LoginMode.Null;
    }

    public void setLoginMode(LoginMode loginMode) {
        // Stores the constant's name, which getLoginMode turns back with LoginMode.valueOf; for
        // example, Facebook is stored as "Facebook".
        String loginModeValue = String.valueOf(loginMode);
        this.appSettings.setValue(LOGIN_MODE, loginModeValue);
        Config.logDebug("Authentication Provider : set login mode to " + loginModeValue);
    }


    public URI getLoginRoute() throws IOException {
        LoginMode loginMode = this.getLoginMode();

        if (loginMode == null) {
            throw new IllegalArgumentException("Login mode error");
        }

        URI loginRoute;
        // Mode Null, for instance after logOut or a failed login, ends in the IOException below,
        // which also stops refreshAccessToken.
        switch (loginMode) {
            case Facebook:
                loginRoute = this.authenticationFacebookProvider.getLoginRoute();
                break;
            case GPlus:
                loginRoute = this.authenticationGoogleProvider.getLoginRoute();
                break;
            case Dorralor:
                loginRoute = this.authenticationDorralorProvider.getLoginRoute();
                break;
            default:
                throw new IOException("Login mode not supported!");
        }
        return loginRoute;
    }


    /**
     * False when no token is cached, when it has no user id, or when userId is null; the Long
     * values are compared with equals, not by reference.
     */
    public boolean itsMe(Long userId) {
        boolean isMe = false;
        AccessToken cachedAccessToken = this.accessTokenProvider.getCachedAccessToken();
        if (cachedAccessToken != null) {
            Long myId = cachedAccessToken.getUserId();
            if (myId != null && myId.equals(userId)) {
                isMe = true;
            }
        }
        return isMe;
    }


    /**
     * Makes a GET to the provider's login route, which carries the current social token, parses
     * the body as a LogInAccessToken with Gson and caches it with its role. For example, with mode
     * Facebook the route comes from AuthenticationFacebookProvider.getLoginRoute, localized when
     * possible. Throws IOException when no login mode is stored.
     */
    public AccessToken refreshAccessToken(HttpRequestFactory httpRequestFactory)
            throws IOException {
        HttpResponse httpResponse = httpRequestFactory.buildGetRequest(
                new GenericUrl(getLoginRoute())).execute();
        LogInAccessToken newAccessToken = new Gson().fromJson(
                httpResponse.parseAsString(),
                LogInAccessToken.class);
        this.setCachedAccessToken(newAccessToken);
        Config.logDebug("Access token refreshed");
        return newAccessToken;
    }

    /**
     * Stores the token's role in settings before handing the token to AccessTokenProvider, so
     * isAdmin and getUserRole follow the latest token.
     */
    public void setCachedAccessToken(LogInAccessToken logInAccessToken) {
        UserRole userRole = logInAccessToken.getUserRole();
        this.setUserRole(userRole);
        this.accessTokenProvider.setCachedAccessToken(logInAccessToken);
    }

    public AccessToken getCachedAccessToken() {
        return this.accessTokenProvider.getCachedAccessToken();
    }

    /**
     * Null when no token is cached.
     */
    public Long getUserId() {
        AccessToken cachedAccessToken = this.accessTokenProvider.getCachedAccessToken();
        return cachedAccessToken == null ? null : cachedAccessToken.getUserId();
    }

    /**
     * Only Facebook has a social token here; every other mode returns null.
     */
    public String getSocialAccessToken(LoginMode loginMode) {
        String socialAccessToken;
        switch (loginMode) {
            case Facebook:
                socialAccessToken = this.authenticationFacebookProvider.getSocialAccessToken();
                break;
            default:
                socialAccessToken = null;
                break;
        }
        return socialAccessToken;
    }

    public void setUserRole(UserRole userRole) {
        // Stores the enum's name so isAdmin and getUserRole can parse it back with valueOf.
        this.appSettings.setValue(USER_ROLE, userRole == null ? null : userRole.toString());
        Config.logDebug("Authentication Provider : set user role to " + (userRole == null ? "null" : userRole.toString()));
    }

    public boolean isAdmin() {
        String cachedUserRole = this.appSettings.getValue(USER_ROLE);
        // False when no role is stored; an unknown stored name throws from valueOf.
        return cachedUserRole != null && UserRole.valueOf(cachedUserRole).equals(UserRole.admin);
    }

    /**
     * Defaults to user when nothing is stored.
     */
    public UserRole getUserRole() {
        String cachedUserRole = this.appSettings.getValue(USER_ROLE);
        return cachedUserRole != null ? UserRole.valueOf(cachedUserRole) : UserRole.user;
    }

    /**
     * Delegates to the Facebook provider, which may show the permission dialog and reports through
     * the callback.
     */
    public void checkForFacebookPublishPermission(SimpleCallbackWithError simpleCallbackWithError) {
        this.authenticationFacebookProvider.checkPublishPermission(simpleCallbackWithError);
    }

    public boolean isFacebookPublishPermissionAccepted() {
        return this.authenticationFacebookProvider.isPublishPermissionAccepted();
    }
}
