/*
 * Runs a small blocking HTTP server on its own thread for tests and answers from a registry of
 * canned handlers keyed by request path pattern. Paths with no registered handler fall to the "*"
 * handler, which returns 404. run accepts one socket at a time, serves one request on it, and then
 * rebinds the same connection object to the next socket. close shuts the server socket, which
 * makes the blocked accept throw a SocketException and so ends run quietly.
 */
package ext.java.network;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ImmutableHttpProcessor;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class HttpTestServer extends Thread implements AutoCloseable
{
    /**
     * A later register call for the same pattern replaces the earlier handler in this registry.
     */
    private HttpRequestHandlerRegistry requestHandlerRegistry = new HttpRequestHandlerRegistry();
    private ServerSocket serverSocket;

    public HttpTestServer(int port) throws IOException
    {
        // set default response as 404
        requestHandlerRegistry.register("*", new HttpRequestHandler()
        {
            public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException,
                    IOException
            {
                // Only the status is set, so the 404 goes out with no body.
                response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            }
        });

        // The port is bound here in the constructor, so a busy port fails with IOException before
        // the thread is started.
        serverSocket = new ServerSocket(port);
    }

    public void setResponseToGet(String forRequestTo, int statusCode, byte[] responseBytes)
    {
        // The registry is looked up on each request, so a new response can be set between
        // requests.
        requestHandlerRegistry.register(forRequestTo, new GetRequestHandler(statusCode, responseBytes));
    }

    public void setResponseToPost(String forRequestTo, byte[] requestBytes, int statusCode, byte[] responseBytes)
    {
        requestHandlerRegistry.register(forRequestTo, new PostRequestHandler(requestBytes, statusCode, responseBytes));
    }

    @Override
    public void run()
    {
        // These interceptors add the Date, Server, content length or encoding, and Connection
        // headers to every response.
        HttpProcessor httpProcessor = new ImmutableHttpProcessor(new HttpResponseInterceptor[]{
                new ResponseDate(),
                new ResponseServer(),
                new ResponseContent(),
                new ResponseConnControl()
        });

        HttpParams params = new BasicHttpParams();
        // SO_TIMEOUT of 5000 ms limits how long a bound connection waits for request data, and
        // ORIGIN_SERVER is the value ResponseServer writes into the Server header.
        params.
                setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000).
                setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024).
                setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, true).
                setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true).
                setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");

        // NoConnectionReuseStrategy makes the service close each connection after its response, so
        // one request is served per socket.
        HttpService httpService = new HttpService(
                httpProcessor, new NoConnectionReuseStrategy(), new DefaultHttpResponseFactory());
        httpService.setParams(params);
        httpService.setHandlerResolver(requestHandlerRegistry);

        // listen and serve all requests
        DefaultHttpServerConnection conn = null;
        try
        {
            conn = new DefaultHttpServerConnection();
            // Thread.interrupted clears the flag as it reads it, and accept does not react to an
            // interrupt, so an interrupt ends the loop only after the next connection arrives.
            while (!Thread.interrupted())
            {
                Socket socket = serverSocket.accept();
                // Rebinding the single connection object works because the service closed it after
                // the previous request.
                conn.bind(socket, params);

                HttpContext context = new BasicHttpContext();
                // Reads one request, dispatches it through the registry, and writes the response.
                httpService.handleRequest(conn, context);
            }
        } catch (SocketException e)
        {
            // close() makes the blocked accept throw this exception, which ends the thread without
            // an error.
            return;
        } catch (Exception ex)
        {
            // Any other failure, such as an IOException while reading a client's request, escapes
            // as a RuntimeException and ends the server thread.
            throw new RuntimeException(ex);
        } finally
        {
            if (null != conn)
            {
                try
                {
                    conn.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void close() throws IOException
    {
        // Closing the socket unblocks accept in run; the thread itself is not joined.
        serverSocket.close();

        try
        {
            // Pauses 500 ms so run can leave its loop before the caller continues, and any
            // interruption of the sleep is ignored.
            Thread.sleep(500);
        } catch (Exception ex)
        {

        }
    }
}
