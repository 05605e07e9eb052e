/*
 * Supplies the Base64 step of Encryptor using android.util.Base64. Both directions use NO_WRAP, so
 * the encoded text has no line breaks, and decoding expects the same form.
 */
package ext.android.utils;

import android.util.Base64;

import ext.java.utils.Encryptor;

/**
 * Encryptor using Android's Base64 encoding.
 */
public class AndroidEncryptor extends Encryptor {
    public AndroidEncryptor(String encryptionKey, String initVector) {
        super(encryptionKey, initVector);
    }


    @Override
    protected String encodeBase64String(byte[] encrypted) {
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    @Override
    protected byte[] decodeFromBase64String(String cipherText) {
        return Base64.decode(cipherText, Base64.NO_WRAP);
    }

}
