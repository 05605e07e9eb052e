/*
 * Wraps an output stream and reports the running byte count to a StreamProgressListener on every
 * single-byte write.
 */
package ext.java.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream
{
    private final StreamProgressListener listener;
    private long currentBytes;

    public ProgressOutputStream(OutputStream out, StreamProgressListener streamProgressListener)
    {
        super(out);

        listener = streamProgressListener;
        currentBytes = 0;
    }

    @Override
    public void write(int b) throws IOException
    {
        // FilterOutputStream sends its array writes through this method one byte at a time, so
        // they are counted here as well.
        super.write(b);

        currentBytes++;
        listener.onProgress(currentBytes);
    }
}
