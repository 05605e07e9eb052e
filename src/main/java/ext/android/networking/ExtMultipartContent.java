package ext.android.networking;

import com.google.api.client.http.AbstractHttpContent;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.MultipartContent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A MultipartContent whose length is that of its whole body: its parts' lengths with the
 * boundaries and part headers around them, or -1 if any part length is unknown.
 */
public class ExtMultipartContent extends MultipartContent{
    @Override
    public long getLength() throws IOException {
        long length = 0;
        // The boundaries and part headers are counted by writing the parts with no content bytes.
        MultipartContent frames = new MultipartContent().setBoundary(getBoundary());

        for (Part part:getParts()){
            // One part of unknown length makes the whole length unknown, so -1 is returned at once
            // instead of being added to the sum.
            if (part.getContent().getLength()==-1){
                return -1;
            }

            length+=part.getContent().getLength();
            frames.addPart(new Part(part.getHeaders(), new NoBytesContent(part.getContent())));
        }

        return length + AbstractHttpContent.computeLength(frames);
    }

    /**
     * A part's type and length, so its headers are written as they are in the body, with no bytes.
     */
    private static class NoBytesContent extends AbstractHttpContent {
        private final HttpContent content;

        NoBytesContent(HttpContent content) {
            super((String) null);
            this.content = content;
        }

        @Override
        public String getType() {
            return content.getType();
        }

        @Override
        public long getLength() throws IOException {
            return content.getLength();
        }

        @Override
        public void writeTo(OutputStream out) {
        }
    }
}
