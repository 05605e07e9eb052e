/*
 * Encodes bytes to Base64 text and decodes it back. Encode emits padded groups of four characters,
 * and decode rebuilds bytes from six-bit values while ignoring every other character.
 */
package ext.java.entities;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks).
 */
public final class Base64 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private Base64() {
    }

    public static String encode(byte[] bytes) {
        // Exact capacity: every three input bytes, or a final partial group, become four
        // characters; 5 bytes give (5+2)/3*4 = 8.
        StringBuilder out = new StringBuilder((bytes.length + 2) / 3 * 4);
        for (int i = 0; i < bytes.length; i += 3) {
            int n = (bytes[i] & 0xff) << 16;
            if (i + 1 < bytes.length) n |= (bytes[i + 1] & 0xff) << 8;
            if (i + 2 < bytes.length) n |= bytes[i + 2] & 0xff;
            out.append(ALPHABET[n >> 18 & 63]).append(ALPHABET[n >> 12 & 63]);
            // A missing second or third byte becomes '=', so a trailing pair of bytes ends with
            // one '=' and a single byte with two.
            out.append(i + 1 < bytes.length ? ALPHABET[n >> 6 & 63] : '=');
            out.append(i + 2 < bytes.length ? ALPHABET[n & 63] : '=');
        }
        return out.toString();
    }

    /**
     * Characters outside the alphabet (line breaks, padding) are skipped.
     */
    public static byte[] decode(String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(text.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int value = c >= 'A' && c <= 'Z' ? c - 'A' : c >= 'a' && c <= 'z' ? c - 'a' + 26
                    : c >= '0' && c <= '9' ? c - '0' + 52 : c == '+' ? 62 : c == '/' ? 63 : -1;
            if (value < 0) continue;
            buffer = buffer << 6 | value;
            bits += 6;
            // A byte is written as soon as eight bits are buffered; fewer than eight bits left at
            // the end, which are padding bits, are dropped.
            if (bits >= 8) {
                bits -= 8;
                out.write(buffer >> bits & 0xff);
            }
        }
        return out.toByteArray();
    }
}
