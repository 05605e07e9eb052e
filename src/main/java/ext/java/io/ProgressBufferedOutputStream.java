package ext.java.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressBufferedOutputStream extends FilterOutputStream
{
    private final StreamProgressListener listener;
    private long currentBytes;

    public ProgressBufferedOutputStream(OutputStream out, StreamProgressListener streamProgressListener)
    {
        super(out);

        listener = streamProgressListener;
        currentBytes = 0;
    }

    @Override
    public void write(byte[] b) throws IOException
    {
        // Goes straight to the wrapped stream, not through write(byte[], int, int) below, so the
        // bytes are counted once, here.
        out.write(b);

        currentBytes += b.length;
        listener.onProgress(currentBytes);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        // FilterOutputStream forwards this one byte at a time through write(int), so the listener
        // fires once per call with the running total, not once per byte.
        super.write(b, off, len);

        currentBytes += len;
        listener.onProgress(currentBytes);
    }
}
