/*
 * Decorates another AbstractInputStreamContent so that its bytes are counted as they are read.
 * Type, length and retry support all come from the wrapped content. Each getInputStream call asks
 * the wrapped content for a new stream and wraps it in a ProgressInputStream that reports to the
 * shared listener. When a retry happens, the listener therefore sees the bytes counted again on
 * the new stream.
 */
package ext.android.networking;

import com.google.api.client.http.AbstractInputStreamContent;

import ext.java.io.ProgressInputStream;
import ext.java.io.StreamProgressListener;

import java.io.IOException;
import java.io.InputStream;

public class WrappedInputStreamContentWithProgress extends AbstractInputStreamContent {

    private AbstractInputStreamContent _inputStreamContent;
    private StreamProgressListener _streamProgressListener;

    public WrappedInputStreamContentWithProgress(AbstractInputStreamContent inputStreamContent,
                                                 StreamProgressListener streamProgressListener) {
        // The media type is copied once at construction, so later type changes on the wrapped
        // content are not seen.
        super(inputStreamContent.getType());
        _streamProgressListener = streamProgressListener;
        _inputStreamContent = inputStreamContent;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new ProgressInputStream(
                _inputStreamContent.getInputStream(), _streamProgressListener);
    }

    @Override
    public long getLength() throws IOException {
        return _inputStreamContent.getLength();
    }

    /**
     * Retries are possible only when the wrapped content can hand out its stream again, for
     * example with byte-array content.
     */
    @Override
    public boolean retrySupported() {
        return _inputStreamContent.retrySupported();
    }
}
