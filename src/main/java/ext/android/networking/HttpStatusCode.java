/*
 * Maps raw HTTP status numbers onto a fixed set of named codes and answers questions about them.
 * Each constant keeps its number from HttpStatus, and getHttpStatusCode finds the constant for a
 * number. A number that matches no constant becomes SC_UNKNOWN, whose value is 0.
 */
package ext.android.networking;

import org.apache.http.HttpStatus;

public enum HttpStatusCode
{
    SC_UNKNOWN(0),
    SC_OK(HttpStatus.SC_OK),
    SC_CREATED(HttpStatus.SC_CREATED),
    SC_NOT_MODIFIED(HttpStatus.SC_NOT_MODIFIED),
    SC_BAD_REQUEST(HttpStatus.SC_BAD_REQUEST),
    SC_UNAUTHORIZED(HttpStatus.SC_UNAUTHORIZED),
    SC_FORBIDDEN(HttpStatus.SC_FORBIDDEN),
    SC_NOT_FOUND(HttpStatus.SC_NOT_FOUND),
    SC_CONFLICT(HttpStatus.SC_CONFLICT),
    SC_GONE(HttpStatus.SC_GONE),
    SC_INTERNAL_SERVER_ERROR(HttpStatus.SC_INTERNAL_SERVER_ERROR);


    private int _statusCode;


    HttpStatusCode(int statusCode)
    {
        _statusCode = statusCode;
    }


    /**
     * Compares the number with each constant in declaration order. For example, 404 returns
     * SC_NOT_FOUND, and 202 matches none and returns SC_UNKNOWN.
     */
    public static HttpStatusCode getHttpStatusCode(int genericStatusCode) {
        for (HttpStatusCode code : values()) {
            if (code.getValue() == genericStatusCode) {
                return code;
            }
        }

        return SC_UNKNOWN;
    }


    /**
     * True for numbers from 200 up to 299. SC_OK (200) and SC_CREATED (201) pass, while
     * SC_NOT_MODIFIED (304) and SC_UNKNOWN (0) do not.
     */
    public boolean isAccepted() {
        return _statusCode >= HttpStatus.SC_OK && _statusCode < HttpStatus.SC_MULTIPLE_CHOICES;
    }

    public boolean isNotAuthenticated() {
        return this.equals(SC_UNAUTHORIZED);
    }

    public boolean isNotAuthorized() {
        return this.equals(SC_FORBIDDEN);
    }

    public boolean isGone() {
        return this.equals(SC_GONE);
    }




    public int getValue() {
        return _statusCode;
    }
}
