/*
 * Wraps an input stream and reports the running total of bytes read to a StreamProgressListener
 * after each read. The single-byte read counts and reports before it delegates, while the array
 * read counts only what actually came back. The optional length is only stored for callers to
 * query and plays no part in the counting.
 */
package ext.java.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends FilterInputStream
{
    private final StreamProgressListener streamProgressListener;
    private long currentBytes = 0;
    private long length;

    public ProgressInputStream(InputStream in, StreamProgressListener streamProgressListener)
    {
        // A length of -1 stands for an unknown length.
        this(in, streamProgressListener, -1);
    }

    public ProgressInputStream(InputStream in, StreamProgressListener streamProgressListener, long length)
    {
        super(in);
        this.length = length;
        this.streamProgressListener = streamProgressListener;
    }

    @Override
    public int read() throws IOException
    {
        currentBytes++;
        streamProgressListener.onProgress(currentBytes);
        return super.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        // FilterInputStream.read(byte[]) calls this overload, so whole-array reads are counted
        // here too; a result of -1 at end of stream, or 0, leaves the count and the listener
        // untouched.
        int bytes = super.read(b, off, len);
        if (bytes > 0)
        {
            currentBytes += bytes;
            streamProgressListener.onProgress(currentBytes);
        }
        return bytes;
    }

    public long getLength()
    {
        return length;
    }

}
