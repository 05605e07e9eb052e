package ext.java.network;

import org.apache.http.HttpStatus;

public enum HttpStatusCode
{
    /**
     * Zero matches no real status, so this is what unmatched codes map to.
     */
    SC_UNKNOWN(0), // fallback for unmatched codes
    SC_OK(HttpStatus.SC_OK),
    SC_CREATED(HttpStatus.SC_CREATED),
    SC_ACCEPTED(HttpStatus.SC_ACCEPTED),
    SC_NON_AUTHORITATIVE_INFORMATION(HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION),
    SC_NO_CONTENT(HttpStatus.SC_NO_CONTENT),
    SC_RESET_CONTENT(HttpStatus.SC_RESET_CONTENT),
    SC_PARTIAL_CONTENT(HttpStatus.SC_PARTIAL_CONTENT),
    SC_MULTI_STATUS(HttpStatus.SC_MULTI_STATUS),
    SC_NOT_MODIFIED(HttpStatus.SC_NOT_MODIFIED),
    SC_BAD_REQUEST(HttpStatus.SC_BAD_REQUEST),
    SC_UNAUTHORIZED(HttpStatus.SC_UNAUTHORIZED),
    SC_FORBIDDEN(HttpStatus.SC_FORBIDDEN),
    SC_NOT_FOUND(HttpStatus.SC_NOT_FOUND),
    SC_CONFLICT(HttpStatus.SC_CONFLICT),
    SC_GONE(HttpStatus.SC_GONE),
    SC_INTERNAL_SERVER_ERROR(HttpStatus.SC_INTERNAL_SERVER_ERROR);

    HttpStatusCode(int statusCode)
    {
        _statusCode = statusCode;
    }

    /**
     * A linear scan over the constants; any code not listed maps to SC_UNKNOWN. Every 2xx code
     * HttpStatus names is listed, so each counts as accepted.
     */
    public static HttpStatusCode getHttpStatusCode(int genericStatusCode)
    {
        for (HttpStatusCode httpStatusCode : HttpStatusCode.values())
        {
            if (httpStatusCode.getValue() == genericStatusCode)
                return httpStatusCode;
        }

        return SC_UNKNOWN;
    }

    public boolean isAccepted()
    {
        // The range test runs on the enum's own code, so an unlisted 2xx code, which maps to
        // SC_UNKNOWN (value 0), would count as not accepted.
        return (_statusCode >= HttpStatus.SC_OK && _statusCode < HttpStatus.SC_MULTIPLE_CHOICES);
    }

    public boolean isNotAuthenticated()
    {
        return this.equals(SC_UNAUTHORIZED);
    }

    public boolean isNotAuthorized()
    {
        return this.equals(SC_FORBIDDEN);
    }

    public boolean isGone()
    {
        return this.equals(SC_GONE);
    }

    public int getValue()
    {
        return _statusCode;
    }

    private int _statusCode;
}
