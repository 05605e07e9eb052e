/*
 * Runs the Dorralor login by launching a login activity for result and caching the returned social
 * access token in AppSettings under a fixed key. logIn answers at once when a token is already
 * cached. Otherwise it stores the callback in a field and starts the activity. The host must then
 * forward results to onActivityResult, which caches the token and calls the stored callback.
 * logOut overwrites the cached token with null.
 */
package com.dorralor.social;

import android.app.Activity;
import android.content.Intent;

import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.intents.DorralorLoginIntentFilter;

import ext.android.utils.AppSettings;
import ext.java.threading.Callback;

import galtalia.entities.authentication.LogInAccessToken;

/**
 * Dorralor login that keeps the social access token in app settings.
 */
public class SimpleDorralor {

    private ActivityBase activityBase;
    private AppSettings appSettings;
    private Callback<String> onAccessTokenFetched;

    public SimpleDorralor(ActivityBase activityBase, AppSettings appSettings) {
        this.activityBase = activityBase;
        this.appSettings = appSettings;
    }

    public boolean onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Returns true only for this request code with RESULT_OK, telling the host the result was
        // handled. Cancelled or foreign results return false.
        if (requestCode == DorralorLoginIntentFilter.DORRALOR_LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                DorralorLoginIntentFilter dorralorLoginIntent = new DorralorLoginIntentFilter(activityBase, data);

                LogInAccessToken dorralorAccessToken = dorralorLoginIntent.getAccessToken();
                String socialAccessToken = dorralorLoginIntent.getSocialAccessToken();

                // The token is cached only when both tokens are present. The callback below runs
                // either way, possibly with a null social token.
                if(dorralorAccessToken != null && socialAccessToken != null) {
                    cacheSocialAccessToken(socialAccessToken);
                }

                // The stored callback is not cleared here, so a later successful result for this
                // request code calls it again.
                if(onAccessTokenFetched != null ) {
                    onAccessTokenFetched.whenReady(socialAccessToken);
                }

                return true;

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Config.logDebug("Not logged on Dorralor correctly!");
            }
        }

        return false;
    }

    public void registerUser() {
        activityBase.getNavigator().goToActivityDorralorRegistrationForResult();
    }

    public void logIn(Callback<String> onAccessTokenFetched) {
        String socialAccessToken = getSocialAccessToken();
        // A cached token short-circuits the flow: no activity is launched and the callback runs
        // synchronously.
        if ( socialAccessToken  != null){
            onAccessTokenFetched.whenReady(socialAccessToken);
        }
        else {
            this.onAccessTokenFetched = onAccessTokenFetched;
            activityBase.getNavigator().goToActivityDorralorLoginForResult();
        }
    }

    public void logOut() {
        String accessToken = getSocialAccessToken();
        if (accessToken != null) {
            cacheSocialAccessToken(null);
        }
    }

    /**
     * This key must match the one in cacheSocialAccessToken, or logIn never sees the cached token.
     */
    public String getSocialAccessToken() {
        return appSettings.getValue("DORRALOR_SOCIAL_ACCESS_TOKEN");
    }

    public String getUserEmail() {
        return appSettings.getValue("DORRALOR_USER_EMAIL");
    }

    public String setUserPassword() {
        return appSettings.getValue("DORRALOR_PW");
    }

    public String getUserPassword() {
        return appSettings.getValue("DORRALOR_PW");
    }

    private void cacheSocialAccessToken(String socialAccessToken) {
        appSettings.setValue("DORRALOR_SOCIAL_ACCESS_TOKEN", socialAccessToken);
    }

    private void cacheUserEmail(String userEmail) {
        appSettings.setValue("DORRALOR_USER_EMAIL", userEmail);
    }

}
