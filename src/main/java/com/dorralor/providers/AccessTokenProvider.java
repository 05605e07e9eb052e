/*
 * Caches the access token in AppSettings as a serialized string under one key.
 * getCachedAccessToken returns AccessToken.getEmptyAccessToken() when no value is stored,
 * setCachedAccessToken writes a login token's serialized form, and clear writes null under the
 * key.
 */
package com.dorralor.providers;

import ext.android.utils.AppSettings;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.authentication.LogInAccessToken;

public class AccessTokenProvider {

    private final String ACCESS_TOKEN = "access_token";
    protected AppSettings appSettings;

    public AccessTokenProvider(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    public AccessToken getCachedAccessToken() {
        String serializedAccessToken = appSettings.getValue(ACCESS_TOKEN);
        if (serializedAccessToken == null) {
            return AccessToken.getEmptyAccessToken();
        } else {
            // A LogInAccessToken written by setCachedAccessToken is read back as the base
            // AccessToken class.
            return AccessToken.deserialize(AccessToken.class, serializedAccessToken);
        }
    }

    public void setCachedAccessToken(LogInAccessToken model) {
        appSettings.setValue(ACCESS_TOKEN, model.serialize());
    }

    public void clear() {
        appSettings.setValue(ACCESS_TOKEN, null);
    }
}
