package ext.android.networking;

/**
 * Maps a numeric HTTP status to a named constant; codes not listed here map to SC_UNKNOWN.
 */
public enum HttpStatusCode
{
    SC_UNKNOWN(0),
    SC_OK(200),
    SC_CREATED(201),
    SC_NOT_MODIFIED(304),
    SC_BAD_REQUEST(400),
    SC_UNAUTHORIZED(401),
    SC_FORBIDDEN(403),
    SC_NOT_FOUND(404),
    SC_CONFLICT(409),
    SC_GONE(410),
    SC_INTERNAL_SERVER_ERROR(500);


    private int _statusCode;


    HttpStatusCode(int statusCode)
    {
        _statusCode = statusCode;
    }


    /**
     * Linear scan over values(), so an unlisted code such as 302 yields SC_UNKNOWN, whose value is
     * 0.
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
     * True for any 2xx value, so both SC_OK and SC_CREATED count as accepted and SC_UNKNOWN does
     * not.
     */
    public boolean isAccepted() {
        return _statusCode >= 200 && _statusCode < 300;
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
