/*
 * Checks that the length ExtMultipartContent reports equals the number of bytes writeTo actually
 * produces. The body has a 1234-byte JSON part with a Content-Disposition header and a 56-byte
 * stream part with a set length. Both boundaries and part headers must be counted for the two
 * figures to match.
 */
package ext.android.networking;

import static org.junit.Assert.assertEquals;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.MultipartContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ExtMultipartContentTest {
    @Test
    public void theLengthIsThatOfTheBodyWithItsBoundariesAndPartHeaders() throws Exception {
        ExtMultipartContent content = new ExtMultipartContent();
        content.addPart(new MultipartContent.Part(new HttpHeaders().set("Content-Disposition", "form-data; name=\"header\""),
                new ByteArrayContent("application/json", new byte[1234])));
        // An InputStreamContent's length is unknown unless it is set, so setLength(56) lets the
        // total be computed before writing.
        content.addPart(new MultipartContent.Part(new InputStreamContent("application/octet-stream",
                new ByteArrayInputStream(new byte[56])).setLength(56)));

        // The length is taken before writeTo, because writing consumes the stream part.
        long length = content.getLength();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        content.writeTo(body);
        assertEquals(body.size(), length);
    }
}
