/*
 * Sends single GET and POST requests with Apache HttpClient and wraps each response in an
 * ExtHttpResponse. The string POST helpers build a UTF-8 StringEntity, set its content type, and
 * hand it to the entity overload. That overload, like doHttpGet, builds a fresh client with the
 * timeouts stored in this object. The type parameter is only passed on to the response wrapper and
 * is not checked here.
 */
package ext.java.network;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.HttpClientBuilder;

public class Network
{
    private int _connectionTimeoutMs;
    private int _socketTimeoutMs;

    public Network()
    {
        // Passes 5000 as the socket timeout and 10000 as the connect timeout, since the
        // two-argument constructor takes the socket timeout first.
        this(5000, 10000);
    }

    public Network(int socketTimeoutMs, int connectionTimeoutMs)
    {
        _connectionTimeoutMs = connectionTimeoutMs;
        _socketTimeoutMs = socketTimeoutMs;
    }

    public <Type> ExtHttpResponse<Type> doHttpPost(URI uri, String postPayload) throws IOException
    {
        StringEntity se = new StringEntity(postPayload, "UTF-8");
        // The body is encoded as UTF-8, and setContentType then sets the Content-Type header to
        // text/plain.
        se.setContentType("text/plain");

        return doHttpPost(uri, se);
    }

    public <Type> ExtHttpResponse<Type> doHttpPostJson(URI uri, String jsonPayload) throws IOException
    {
        StringEntity se = new StringEntity(jsonPayload, "UTF-8");
        se.setContentType("application/json");

        return doHttpPost(uri, se);
    }

    public <Type> ExtHttpResponse<Type> doHttpPost(URI uri, HttpEntity postPayload) throws IOException
    {
        // The response body is left unread for ExtHttpResponse to consume.
        HttpPost httpPost = new HttpPost(uri);
        httpPost.setEntity(postPayload);

        // execute request;
        HttpClient httpClient = getHttpClient();
        // Each request builds a new client that is never closed; it keeps no connection alive.
        HttpResponse response = httpClient.execute(httpPost);

        // A non-2xx status does not throw here; it comes back in the wrapper for the caller to
        // check.
        return new ExtHttpResponse<Type>(response);
    }

    public <Type> ExtHttpResponse<Type> doHttpGet(URI url) throws IOException
    {
        HttpGet httpGet = new HttpGet(url);

        HttpClient httpClient = getHttpClient();
        // Connect and socket timeouts surface from execute as IOExceptions.
        HttpResponse response = httpClient.execute(httpGet);

        return new ExtHttpResponse<Type>(response);
    }

    /**
     * Builds a new client on each call using the timeouts stored in this object. Nothing closes the
     * client, so it reuses no connection: each one is closed once its response has been read.
     */
    private HttpClient getHttpClient()
    {
        // The socket timeout limits waiting for data on an open connection and the connect timeout
        // limits setting it up, both in milliseconds.
        RequestConfig config =
                RequestConfig.custom().
                        setSocketTimeout(_socketTimeoutMs).
                        setConnectTimeout(_connectionTimeoutMs).build();

        return
                HttpClientBuilder.create().setDefaultRequestConfig(config).
                        setConnectionReuseStrategy(new NoConnectionReuseStrategy()).build();
    }
}
