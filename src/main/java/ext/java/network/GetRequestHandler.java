/*
 * Test-server handler that answers GET requests with a fixed status code and body and rejects any
 * other method with an HttpException.
 */
package ext.java.network;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class GetRequestHandler implements HttpRequestHandler
{
    private final String method;
    private final int statusCode;
    private final byte[] responseBytes;

    public GetRequestHandler(int statusCode, byte[] responseBytes)
    {
        method = "GET";
        this.statusCode = statusCode;
        this.responseBytes = responseBytes;
    }

    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException,
            IOException
    {

        // This local variable shadows the field; the comparison below uses both.
        String method = request.getRequestLine().getMethod();
        if (!method.equals(this.method))
        {
            // HttpService catches this exception and sends its own error response, so the canned
            // status and body are not used.
            throw new HttpException("This responds to " + this.method);
        }

        response.setStatusCode(statusCode);
        // The same array is served on every matching request.
        response.setEntity(new ByteArrayEntity(responseBytes));
    }
}
