/*
 * Reads a wrapped stream fully into bytes or UTF-8 text, copies it to another stream, or saves it
 * to a file, in chunks of IO_BUFFER_SIZE bytes. Each method takes flags for closing streams,
 * applied in finally blocks so they also hold when a read or write throws.
 */
package ext.java.extensions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamExtensions extends ExtensionMethods
{
    public static final int IO_BUFFER_SIZE = 32 * 1008;

    public InputStream inputStream;

    public InputStreamExtensions(InputStream inputStream)
    {
        this.inputStream = inputStream;
    }

    public String readAllText(boolean closeStream) throws IOException
    {
        return extendBytes(readAllBytes(closeStream)).toUtf8String();
    }

    public byte[] readAllBytes(boolean closeStream) throws IOException
    {
        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[IO_BUFFER_SIZE];
            int nRead;

            // read may return fewer bytes than asked, so only nRead bytes are kept; the loop stops
            // at -1, the end of the stream.
            while ((nRead = inputStream.read(data, 0, data.length)) != -1)
            {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();

            return buffer.toByteArray();
        }
        finally
        {
            if(closeStream)
                inputStream.close();
        }
    }

    public void copyTo(OutputStream outputStream, boolean closeInputStream, boolean closeOutputStream) throws IOException
    {
        try
        {
            byte[] data = new byte[IO_BUFFER_SIZE];

            while (true)
            {
                int currentBytesRead = inputStream.read(data);

                if (currentBytesRead == -1)
                    break;

                outputStream.write(data, 0, currentBytesRead);
            }
        }
        finally
        {
            if( closeInputStream )
            {
                inputStream.close();
            }

            if(closeOutputStream)
            {
                outputStream.close();
            }
        }
    }

    public void save(File file, boolean closeStream) throws IOException
    {
        // The file is opened without append, so existing content is replaced; closing the buffered
        // stream in copyTo writes out its remaining bytes.
        java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(new java.io.FileOutputStream (file));
        copyTo(bos, closeStream, true);
    }

    public InputStreamExtensions throwWhenExceed(Long numberOfBytes)
    {
        // The new helper reads through the wrapper, but both helpers share the same underlying
        // stream and its position.
        return new InputStreamExtensions(new ext.java.network.LimitedInputStream(inputStream, numberOfBytes));
    }
}
