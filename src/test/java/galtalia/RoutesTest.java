/*
 * Checks URLs built by Routes on a fixed base: API routes carry the token's user id and text in
 * the query, and a phrame id reads back from its viewer page.
 */
package galtalia;

import static org.junit.Assert.assertEquals;

import java.net.URI;

import galtalia.entities.FileType;
import galtalia.entities.authentication.AccessToken;

import org.junit.Test;

public class RoutesTest {
    private final Routes routes = new Routes(URI.create("http://127.0.0.1:8384"));

    @Test
    public void apiRoutesCarryTheSessionAndEncodedParameters() {
        AccessToken token = new AccessToken(7L, "a b+c");

        // The token text "a b+c" must be form-encoded as a+b%2Bc: the space becomes + and the plus
        // becomes %2B.
        assertEquals("http://127.0.0.1:8384/api/v1.0/dorralor/userOldest?uid=7&quid=9&at=a+b%2Bc&pid=42",
                routes.getOldestUserDorralor(token, 9L, 42L).toString());
        assertEquals("http://127.0.0.1:8384/api/v1.0/private/get?pid=5&ft=header",
                routes.getPrivateFile(5L, FileType.header).toString());
    }

    @Test
    public void aPhrameIdIsReadBackFromItsPage() {
        assertEquals(Long.valueOf(42), routes.getPhrameId(routes.phrameHtmlViewer(42L)));
        assertEquals(Long.valueOf(7), routes.getPhrameId(routes.privatePhrameHtmlViewer(7L)));
    }
}
