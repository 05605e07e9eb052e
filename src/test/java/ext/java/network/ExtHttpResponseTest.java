/*
 * Checks that a 202 response, a success other than 200 and 201, still yields its body as text
 * through ExtHttpResponse.
 */
package ext.java.network;

import static org.junit.Assert.assertEquals;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

import org.junit.Test;

public class ExtHttpResponseTest {
    @Test
    public void aSuccessOtherThan200Or201HasItsContent() throws Exception {
        // 202 stands for the success codes beyond 200 and 201.
        BasicHttpResponse accepted = new BasicHttpResponse(HttpVersion.HTTP_1_1, 202, "Accepted");
        accepted.setEntity(new StringEntity("queued", "UTF-8"));

        assertEquals("queued", new ExtHttpResponse<String>(accepted).getStringContent());
    }
}
