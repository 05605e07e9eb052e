package ext.java.network;

import java.io.InputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * This is exactly same like
 * InputStreamBody except that after calling {@code setContentLength()},
 * {@code getContentLength()} does not return -1 and returns the actual length.
 */
public class InputStreamBodyWithLength extends InputStreamBody
{
    /**
     * Stays -1 until setContentLength is called, the same value InputStreamBody reports for an
     * unknown length.
     */
    private long contentLength = -1;

    public InputStreamBodyWithLength(final InputStream in, final String filename)
    {
        super(in, filename);
    }

    public InputStreamBodyWithLength(final InputStream in, final ContentType contentType)
    {
        super(in, contentType);
    }

    public InputStreamBodyWithLength(final InputStream in, final ContentType contentType, final String filename)
    {
        super(in, contentType, filename);
    }

    public void setContentLength(long contentLength)
    {
        this.contentLength = contentLength;
    }

    @Override
    public long getContentLength()
    {
        return contentLength;
    }

}
