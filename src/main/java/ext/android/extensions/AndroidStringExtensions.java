/*
 * Overrides Base64 decoding of the wrapped string to use Android's Base64 decoder with DEFAULT
 * flags.
 */
package ext.android.extensions;

import android.util.Base64;

import ext.java.extensions.StringExtensions;

public class AndroidStringExtensions extends StringExtensions{
    public AndroidStringExtensions(String string) {
        super(string);
    }

    @Override
    public byte[] fromBase64() {
        return Base64.decode(string, Base64.DEFAULT);
    }
}
