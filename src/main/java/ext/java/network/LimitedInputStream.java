/*
 * Wraps an input stream and throws IOException once the running count of bytes read goes past the
 * given limit.
 */
package ext.java.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Used to limit the InputStream read bytes. Throws IOException if limit exceeded.
 */
public class LimitedInputStream extends FilterInputStream
{
    private final Long _limitInBytes;
    private long _bytesCount;

    public LimitedInputStream(InputStream in, Long maxSizeInBytes)
    {
        super(in);

        _limitInBytes = maxSizeInBytes;
        _bytesCount = 0;
    }

    @Override
    public int read() throws IOException
    {
        // Counts before reading, so with a limit of 3 the fourth call throws before it touches the
        // wrapped stream.
        _bytesCount++;
        limitBytes();

        return super.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        // The check runs after the read, so the bytes are already in b when it throws: with a
        // limit of 10, two reads of 8 bring the count to 16 and the second read throws.
        int bytesReadCount = super.read(b, off, len);
        _bytesCount += bytesReadCount;
        limitBytes();

        return bytesReadCount;
    }


    private void limitBytes() throws IOException
    {
        // A null limit fails here with a NullPointerException when it is unboxed.
        if (_bytesCount > _limitInBytes)
            throw new IOException("Bytes read exceed " + _limitInBytes + " bytes.");
    }
}
