package ext.java.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the UTF-8 bytes of the key and of the init vector (16 bytes each); the
 * cipher text travels as Base64, in the form the subclass chooses.
 */
public abstract class Encryptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SecretKeySpec key;
    private final IvParameterSpec initVector;

    public Encryptor(String encryptionKey, String initVector) {
        // The key's UTF-8 length picks the AES variant (16, 24 or 32 bytes); any other length
        // fails in cipher.init.
        this.key = new SecretKeySpec(encryptionKey.getBytes(UTF_8), "AES");
        // Must be exactly 16 bytes, counted after UTF-8 encoding.
        this.initVector = new IvParameterSpec(initVector.getBytes(UTF_8));
    }

    protected abstract String encodeBase64String(byte[] encrypted);

    protected abstract byte[] decodeFromBase64String(String cipherText);

    public String encrypt(String plainText) throws Exception {
        return encodeBase64String(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF_8)));
    }

    public String decrypt(String cipherText) throws Exception {
        // A wrong key or damaged cipher text fails in doFinal, usually on the padding.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(decodeFromBase64String(cipherText)), UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        // A new Cipher on every call, since a Cipher instance keeps state between calls.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, initVector);
        return cipher;
    }
}
