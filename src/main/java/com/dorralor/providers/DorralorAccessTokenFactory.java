/*
 * Turns an email and plain password into an access token by serializing them as a
 * UserNamePasswordToken and encrypting the result with AndroidClientEncryptor.
 */
package com.dorralor.providers;

import com.dorralor.utils.AndroidClientEncryptor;

import galtalia.entities.authentication.UserNamePasswordToken;

public class DorralorAccessTokenFactory {
    public String buildAccessToken(String userEmail, String plainPassword) {
        String accessToken = null;

        try {
            UserNamePasswordToken userNamePasswordToken = new UserNamePasswordToken(userEmail, plainPassword);

            AndroidClientEncryptor clientEncryptor = new AndroidClientEncryptor();
            accessToken = clientEncryptor.encrypt(userNamePasswordToken.serialize());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return accessToken;
    }
}
