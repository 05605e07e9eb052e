/*
 * Checks authenticated requests against the test social fixture. The first test expires the
 * server's tokens after the wall has loaded, so the like click is the first request to meet a
 * stale token, and it passes once the server records the like. The second test fetches social info
 * and user records for two phrames and two users through the async proxy, and checks that each
 * answer belongs to the id asked for. The private fetch helper turns the proxy's listener
 * callbacks into a blocking return by polling a one-slot array.
 */
package com.dorralor.networking.requests;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.Social;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.function.Consumer;

import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.social.DorralorUserInfo;
import galtalia.entities.social.SocialInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseAuthenticationRequestTest {
    /**
     * A fresh social fixture per test, as a JUnit rule; its phone and that phone's server are what
     * the tests drive.
     */
    @Rule
    public final Social social = new Social();

    @Test
    public void anExpiredTokenIsRefreshedThroughTheLoginAndTheActionGoesThrough() throws Exception {
        // The upload comes first so that the wall has a single element, at child index 0, to like.
        long phrameId = social.upload(social.user("fb-ann"), "ann's").getId();
        Providers.getDorralorPreferenceManager(social.phone.app).setAutomaticDownload(false);
        RecyclerView wall = Social.wall(social.openHome("fb-ann"), 1);

        // Tokens are expired only after the wall has loaded, so the like click is the first
        // request sent with an expired token.
        social.phone.server.expireTokens();
        wall.getChildAt(0).findViewById(R.id.fragment_wall_element_like_icon).performClick();
        // Ann signs in again to get a valid token for reading back the count, since her earlier
        // token is now expired.
        LogInAccessToken again = social.user("fb-ann");
        // This only passes once the count reaches 1, which means the click's request reached the
        // server despite the stale token.
        Social.waitFor("the like", () -> social.phrame(again, phrameId).getSocialInfo().getNumOfLikes() == 1);
    }

    @Test
    public void eachPhrameAndEachUserIsCachedUnderItsOwnKey() throws Exception {
        // Two users each upload one phrame, and only Bob's phrame gets a comment, so comment
        // counts of 0 and 1 tell the two entries apart.
        LogInAccessToken ann = social.user("fb-ann"), bob = social.user("fb-bob");
        long anns = social.upload(ann, "ann's").getId(), bobs = social.upload(bob, "bob's").getId();
        social.comment(ann, bobs, "nice");
        Providers.getDorralorPreferenceManager(social.phone.app).setAutomaticDownload(false);
        AsyncProxy proxy = Providers.getAsyncProxy(social.openHome("fb-ann"));

        // If Bob's answer were served under Ann's key, or the reverse, the counts would come back
        // as 0 and 0 or 1 and 1 instead of 0 and 1.
        assertEquals(0, this.<SocialInfo>fetch(l -> proxy.getSocialInfo(anns, l, false)).getNumberOfComments());
        assertEquals(1, this.<SocialInfo>fetch(l -> proxy.getSocialInfo(bobs, l, false)).getNumberOfComments());
        // The same check for users: each user id must come back as itself.
        assertEquals(ann.getUserId(), this.<DorralorUserInfo>fetch(l -> proxy.getUserWithoutAuthentication(ann.getUserId(), l)).getId());
        assertEquals(bob.getUserId(), this.<DorralorUserInfo>fetch(l -> proxy.getUserWithoutAuthentication(bob.getUserId(), l)).getId());
    }

    /** The result the request hands its listener. */
    private <T> T fetch(Consumer<ApiRequestListener<T>> request) throws Exception {
        // The one-element array lets the anonymous listener write from its callback; either the
        // value or the SpiceException ends up in it.
        Object[] result = new Object[1];
        request.accept(new ApiRequestListener<T>(null) {
            @Override
            public void onApiRequestFailure(SpiceException exception) {
                // A failure is stored too, so the wait below ends instead of running out. The
                // caller then receives the exception object where it expects a T, and its first
                // typed use throws ClassCastException.
                result[0] = exception;
            }

            @Override
            public void onRequestSuccess(T value) {
                result[0] = value;
            }
        });
        // Blocks while the slot is still null, so a success that delivers null never ends this
        // wait.
        Social.waitFor("the answer", () -> result[0] != null);
        // The cast is unchecked because T is erased; nothing is checked here at runtime, only at
        // the caller's use.
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
