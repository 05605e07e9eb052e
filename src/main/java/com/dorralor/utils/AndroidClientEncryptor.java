package com.dorralor.utils;

import ext.android.utils.AndroidEncryptor;

/**
 * The encryptor whose key and init vector the server shares: passwords and login tokens sent to it
 * go through this.
 */
public class AndroidClientEncryptor extends AndroidEncryptor {
    private static final String CLIENT_KEY = "DorralorClientK1";
    private static final String CLIENT_INIT_VECTOR = "DorralorClientIV";

    public AndroidClientEncryptor() {
        // The key and init vector must match the server's, or the server cannot decrypt what is
        // sent.
        super(CLIENT_KEY, CLIENT_INIT_VECTOR);
    }
}
