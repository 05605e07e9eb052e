/*
 * Checks that AndroidClientEncryptor round-trips a JSON credentials string that includes a
 * non-ASCII character, and that the ciphertext differs from the plain text. A fresh instance
 * decrypts, so the key must be shared across instances rather than held by one.
 */
package com.dorralor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidClientEncryptorTest {

    @Test
    public void encryptedTextDecryptsBackWithTheSharedKey() throws Exception {
        String plain = "{\"email\":\"ann@example.org\",\"password\":\"s3cret é\"}";

        String cipherText = new AndroidClientEncryptor().encrypt(plain);

        assertNotEquals(plain, cipherText);
        assertEquals(plain, new AndroidClientEncryptor().decrypt(cipherText));
    }
}
