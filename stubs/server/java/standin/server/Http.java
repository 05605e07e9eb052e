// Stand-in for the app's REST server, for tests and local runs.
// HTTP plumbing: request reading (query, JSON, multipart), replies and errors.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

final class Http {
    static final String JSON = "application/json; charset=UTF-8";
    static final String HTML = "text/html; charset=UTF-8";
    static final String TEXT = "text/plain; charset=UTF-8";
    static final String BINARY = "application/octet-stream";
    static final String JPEG = "image/jpeg";

    // Null values are never added to replies, except the last page's cursor, so keep them.
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final byte[] CRLF = {'\r', '\n'};

    private Http() {
    }

    /** An error answer; the message goes into a small JSON body. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement element) {
            return new Reply(200, JSON, GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message == null ? "error" : message);
            return new Reply(status, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        }
    }

    static final class Request {
        final String path;
        final Map<String, String> query;
        final String contentType;
        final byte[] body;

        private Request(HttpExchange exchange, byte[] body) {
            this.path = exchange.getRequestURI().getPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            this.body = body;
        }

        static Request read(HttpExchange exchange) throws IOException {
            return new Request(exchange, readAll(exchange.getRequestBody()));
        }

        String param(String name) {
            return query.get(name);
        }

        String required(String name) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(400, "missing parameter " + name);
            }
            return value;
        }

        long requiredLong(String name) {
            return parseLong(name, required(name));
        }

        Long optionalLong(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : parseLong(name, value);
        }

        double requiredDouble(String name) {
            try {
                return Double.parseDouble(required(name));
            } catch (NumberFormatException e) {
                throw new Failure(400, "bad number in " + name);
            }
        }

        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // falls through to the 400 below
            }
            throw new Failure(400, "body must be a JSON object");
        }

        /** Parts of a multipart body by name. */
        Map<String, byte[]> parts() {
            return parseMultipart(contentType, body);
        }
    }

    private static long parseLong(String name, String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "bad number in " + name);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!out.containsKey(name)) {
                out.put(name, value);
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Failure(400, "bad query encoding");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Parses a multipart body (multipart/related as sent by the client, or form-data). A part's
     * Content-Length is used when it lines up with the next delimiter; otherwise the delimiter is
     * searched for.
     */
    static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            for (String piece : contentType.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = piece.substring("boundary=".length()).replace("\"", "");
                }
            }
        }
        if (boundary == null || boundary.isEmpty()) {
            throw new Failure(400, "expected a multipart body with a boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] lineDelimiter = concat(CRLF, delimiter);
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new Failure(400, "multipart boundary not found");
        }
        while (true) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return parts;
            }
            int lineEnd = indexOf(body, CRLF, pos);
            if (lineEnd < 0) {
                throw new Failure(400, "truncated multipart body");
            }
            int headersStart = lineEnd + 2;
            int contentStart;
            String headers;
            if (startsWith(body, CRLF, headersStart)) {
                headers = "";
                contentStart = headersStart + 2;
            } else {
                int headersEnd = indexOf(body, concat(CRLF, CRLF), headersStart);
                if (headersEnd < 0) {
                    throw new Failure(400, "truncated multipart headers");
                }
                headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                contentStart = headersEnd + 4;
            }
            String name = null;
            long length = -1;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    Matcher m = PART_NAME.matcher(value);
                    if (m.find()) {
                        name = m.group(1);
                    }
                } else if (key.equals("content-length")) {
                    try {
                        length = Long.parseLong(value);
                    } catch (NumberFormatException e) {
                        length = -1;
                    }
                }
            }
            int contentEnd = -1;
            if (length >= 0 && contentStart + length <= body.length
                    && startsWith(body, lineDelimiter, (int) (contentStart + length))) {
                contentEnd = (int) (contentStart + length);
            } else {
                contentEnd = indexOf(body, lineDelimiter, contentStart);
            }
            if (contentEnd < 0) {
                throw new Failure(400, "multipart part not terminated");
            }
            if (name != null && !parts.containsKey(name)) {
                parts.put(name, Arrays.copyOfRange(body, contentStart, contentEnd));
            }
            pos = contentEnd + 2;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static boolean startsWith(byte[] data, byte[] prefix, int at) {
        if (at < 0 || at + prefix.length > data.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[at + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        for (int i = Math.max(from, 0); i + needle.length <= data.length; i++) {
            if (startsWith(data, needle, i)) {
                return i;
            }
        }
        return -1;
    }
}
