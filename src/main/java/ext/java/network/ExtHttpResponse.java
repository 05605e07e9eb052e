/*
 * Wraps an Apache HttpClient response and exposes its status and body in several forms. The body
 * readers return null unless the status maps to an accepted 2xx constant, while getErrorMessage
 * returns the body only in the other case. Reading the body consumes the entity's stream, so a
 * response is meant to be read through one of these methods.
 */
package ext.java.network;

import ext.java.extensions.ExtendedObject;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class ExtHttpResponse<Type> extends ExtendedObject
{
    private HttpResponse _response;

    public ExtHttpResponse(HttpResponse response)
    {
        _response = response;
    }

    public Long getContentLength()
    {
        // HttpEntity reports a negative value when the length is unknown, and it is returned boxed
        // as a Long.
        return _response.getEntity().getContentLength();
    }

    public HttpStatusCode getStatusCode()
    {
        return HttpStatusCode.getHttpStatusCode(_response.getStatusLine().getStatusCode());
    }

    public String getErrorMessage() throws IOException
    {
        // Without a charset argument, EntityUtils uses the charset the entity declares, or
        // ISO-8859-1, unlike the UTF-8 that getStringContent passes.
        return  (!getStatusCode().isAccepted()) ? EntityUtils.toString(_response.getEntity()) : null;
    }

    public String getStringContent() throws IOException
    {
        return (getStatusCode().isAccepted()) ? EntityUtils.toString(_response.getEntity(), "UTF-8") : null;
    }

    public byte[] getByteContent() throws IOException
    {
        return (getStatusCode().isAccepted()) ? EntityUtils.toByteArray(_response.getEntity()) : null;
    }

    public InputStream getStreamContent() throws IOException
    {
        return (getStatusCode().isAccepted()) ? _response.getEntity().getContent() : null;
    }

    public Type getObject(Class<Type> type) throws IOException
    {
        // When the status is not accepted, the content is null and that null is what the
        // deserializer receives.
        return ContentDeserializer.from(getStringContent()).deserialize(type);
    }

    public Type getObject(IExtDeserializer<Type> deserializer) throws IOException
    {
        return deserializer.deserialize(this.getStringContent());
    }
}
