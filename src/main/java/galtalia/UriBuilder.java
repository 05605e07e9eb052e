/*
 * Immutable string builder for URIs: each add method returns a new UriBuilder holding the extended
 * text, so one builder can be branched without affecting others. Paths are appended raw. Parameter
 * names and values are UTF-8 form-encoded and placed before any fragment. build() parses the
 * result with URI.create.
 */
package galtalia;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Locale;

public class UriBuilder {
    private String _uri;

    private UriBuilder(String uri) {
        _uri = uri;
    }

    public static UriBuilder create(String uri) {
        return new UriBuilder(uri);
    }

    public static UriBuilder create(URI uri) {
        return new UriBuilder(uri.toString());
    }

    public URI build() {
        // URI.create throws IllegalArgumentException on text that is not a valid URI, such as an
        // unencoded space added through addPath.
        return URI.create(_uri);
    }

    public String buildRelative() {
        return _uri;
    }

    public UriBuilder addPath(String path) {
        // No encoding or slash handling is done: "/a" plus "b" gives "/ab".
        return new UriBuilder(_uri + path);
    }

    public UriBuilder addLocaleIfNotNull(String name, Locale value) {
        return (value != null ? addParameter(name, value.toLanguageTag()) : this);
    }

    public UriBuilder addParameterIfNotNull(String name, String value) {
        return (value != null ? addParameter(name, value) : this);
    }

    public UriBuilder addParameterIfNotNull(String name, Long value) {
        return (value != null ? addParameter(name, Long.toString(value)) : this);
    }

    public UriBuilder addParameter(String name, String value) {
        try {
            char separator = '?';
            // A '?' before any fragment switches the separator to '&'; one inside the fragment
            // starts no query.
            int questionPosition = _uri.indexOf('?');
            int hashPosition = _uri.indexOf('#');
            if (questionPosition != -1 && (hashPosition == -1 || questionPosition < hashPosition)) {
                separator = '&';
            }

            // URLEncoder turns a space into '+' and '&' into %26, so name "q" with value "a b&c"
            // gives "q=a+b%26c".
            String seg = Character.toString(separator) + encodeUrl(name) + "=" + encodeUrl(value);

            // the parameter goes before any fragment
            String s;
            if (hashPosition == -1) {
                s = _uri + seg;
            } else {
                // For "/p/1#top", adding a=b gives "/p/1?a=b#top".
                s = _uri.substring(0, hashPosition) + seg + _uri.substring(hashPosition);
            }

            return new UriBuilder(s);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            // The caught exception is not attached as the cause.
            throw new IllegalArgumentException();
        }
    }

    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        return URLEncoder.encode(url, "UTF-8");
    }
}
