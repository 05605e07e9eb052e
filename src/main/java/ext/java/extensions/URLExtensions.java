/*
 * Fetches the resource at the wrapped URL, reads the whole body and closes the stream, then
 * returns the raw bytes, UTF-8 text, or an object deserialized from JSON.
 */
package ext.java.extensions;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class URLExtensions extends ExtensionMethods
{
    private URL url;

    public URLExtensions(URL url)
    {
        this.url = url;
    }

    public <T> T downloadAndDeserialize(Class<T> classType) throws IOException
    {
        return extendString(extendInputStream(url.openStream()).readAllText(true)).deserialize(classType);
    }

    public byte[] downloadBytes() throws IOException
    {
        return extendInputStream(url.openStream()).readAllBytes(true);
    }

    public String readAllLines() throws IOException
    {
        // Both timeouts default to 10 seconds: 10 × 1000 = 10,000 milliseconds, narrowed to the
        // int that URLConnection expects.
        return readAllLines((int) extendInteger(10).secondsToMilliseconds(), (int) extendInteger(10).secondsToMilliseconds());
    }

    public String readAllLines(int connectTimeout, int readTimeout) throws IOException
    {
        URLConnection con = url.openConnection();
        con.setConnectTimeout(connectTimeout);
        con.setReadTimeout(readTimeout);

        // The whole body comes back as one string, not split into lines.
        return extendInputStream(con.getInputStream()).readAllText(true);
    }
}
