package ext.android.networking;

import com.google.api.client.http.MultipartContent;

import java.io.IOException;

/**
 * A MultipartContent whose length is the sum of its parts' lengths, or -1 if any part length is unknown.
 */
public class ExtMultipartContent extends MultipartContent{
    @Override
    public long getLength() throws IOException {
        long length = 0;

        for (Part part:getParts()){
            // One part of unknown length makes the whole length unknown, so -1 is returned at once
            // instead of being added to the sum.
            if (part.getContent().getLength()==-1){
                return -1;
            }

            length+=part.getContent().getLength();
        }

        return length;
    }
}
