package com.dorralor.networking.requests;

import android.support.v7.widget.RecyclerView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.Social;

import galtalia.entities.authentication.LogInAccessToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseAuthenticationRequestTest {
    @Rule
    public final Social social = new Social();

    @Test
    public void anExpiredTokenIsRefreshedThroughTheLoginAndTheActionGoesThrough() throws Exception {
        long phrameId = social.upload(social.user("fb-ann"), "ann's").getId();
        Providers.getDorralorPreferenceManager(social.phone.app).setAutomaticDownload(false);
        RecyclerView wall = Social.wall(social.openHome("fb-ann"), 1);

        social.phone.server.expireTokens();
        wall.getChildAt(0).findViewById(R.id.fragment_wall_element_like_icon).performClick();
        LogInAccessToken again = social.user("fb-ann");
        Social.waitFor("the like", () -> social.phrame(again, phrameId).getSocialInfo().getNumOfLikes() == 1);
    }
}
