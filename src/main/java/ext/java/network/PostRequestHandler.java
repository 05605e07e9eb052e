/*
 * Test-server handler that answers POST requests with a fixed status and body, but only when the
 * request body matches the expected bytes exactly. The method is checked first; then the body is
 * read in full and compared by length and then byte by byte. Any mismatch throws HttpException, so
 * the canned response is never written for a wrong request.
 */
package ext.java.network;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.util.EntityUtils;

public class PostRequestHandler implements HttpRequestHandler
{
    private final byte[] postRequest;
    private final int statusCode;
    private final byte[] responseBytes;
    private String method;

    public PostRequestHandler(byte[] postRequest, int statusCode, byte[] responseBytes)
    {
        this.postRequest = postRequest;
        this.statusCode = statusCode;
        this.responseBytes = responseBytes;
        this.method = "POST";
    }

    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException,
            IOException
    {
        // handle only this method
        String method = request.getRequestLine().getMethod();
        if (!method.equals(this.method))
        {
            throw new HttpException("This responds to " + this.method);
        }

        // read request body
        HttpEntity entity = null;
        // A request that encloses no entity, or a null one, is treated as an empty body and
        // therefore matches only an empty expected array.
        if (request instanceof HttpEntityEnclosingRequest)
        {
            entity = ((HttpEntityEnclosingRequest) request).getEntity();
        }
        byte[] requestDataBytes = new byte[0];
        if (entity != null)
        {
            requestDataBytes = EntityUtils.toByteArray(entity);
        }

        // match expected request
        if (postRequest.length != requestDataBytes.length)
        {
            // This bare HttpException carries no message, and HttpService answers it with its own
            // error response.
            throw new HttpException();
        }
        // The lengths are already equal here, so indexing postRequest by i stays in range; for
        // example, expected {1,2} against received {1,3} fails at i = 1.
        for (int i = 0; i < requestDataBytes.length; i++)
        {
            if (postRequest[i] != requestDataBytes[i])
            {
                throw new HttpException();
            }
        }

        response.setStatusCode(statusCode);
        response.setEntity(new ByteArrayEntity(responseBytes));
    }
}
