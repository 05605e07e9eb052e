// Stand-in for the app's REST server, for tests and local runs.
// The cipher shared with the client: AES/CBC/PKCS5Padding, fixed key and IV, Base64 text.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class ClientCipher {
    static final String KEY = "DorralorClientK1";
    static final String IV = "DorralorClientIV";
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

    private ClientCipher() {
    }

    static String encrypt(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is not a valid cipher text. */
    static String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // A '+' sent unencoded on a query string arrives as a space.
            byte[] in = Base64.getDecoder().decode(base64.trim().replace(' ', '+'));
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
