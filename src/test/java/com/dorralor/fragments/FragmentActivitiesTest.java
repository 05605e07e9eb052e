/*
 * Drives the home screen's activities feed through the Social rule. Ann follows me, likes my
 * phrame and comments on it, and the test checks three things: the count on the drawer entry, the
 * feed rows, and the screen each row opens. Social makes the users, uploads and requests, and
 * opens the home screen; social.phone hands back the started screens in order through next().
 * Order matters here: the count is read before the feed is opened, the feed is opened before one
 * more comment arrives, and the follower row is tapped before the comment row.
 */
package com.dorralor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorralor.R;
import com.dorralor.Social;
import com.dorralor.activities.ActivityHome;
import com.dorralor.activities.ActivityWallUser;
import com.dorralor.activities.viewing.ActivityViewOnlinePhrameWithSocialInfo;
import com.dorralor.activities.viewing.downloading.ActivityPublicPhrameDownload;
import com.dorralor.ui.actionbar.NavigationMenuItemType;

import galtalia.entities.authentication.LogInAccessToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentActivitiesTest {
    // The phrame opened from the feed is decoded with the bundled ffmpeg.
    @Rule
    public final Social social = new Social(null, true);

    @Test
    public void theFeedListsWhatHappenedToTheUserWithTheUnreadCount() throws Exception {
        LogInAccessToken me = social.user("fb-me");
        LogInAccessToken ann = social.user("fb-ann");
        long phrameId = social.upload(me, "mine").getId();
        // Three events are made in this order: a follow, a like and a comment. The feed lists them
        // in reverse, so the comment is row 0, the like is row 1 and the follower is row 2.
        social.get(social.routes.addAsFollower(ann, me.getUserId()));
        social.get(social.routes.addLike(ann, phrameId));
        social.comment(ann, phrameId, "nice");

        ActivityHome home = social.openHome("fb-me");
        String activities = home.getString(R.string.navigation_menu_activities);
        // The count is appended to the entry's text in parentheses. Here there is one for each of
        // the three events, so the text reads "<entry text> (3)".
        Social.waitFor("the unread count", () -> Social.label(home, NavigationMenuItemType.Activities).equals(activities + " (3)"));

        Social.click(home, NavigationMenuItemType.Activities);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.activities_list);
        Social.waitFor("the feed", () -> list.getChildCount() == 3);
        // Ann appears as "Facebook user 2" in every message. The rows are read by child index,
        // which matches the feed position while all three rows sit on screen.
        assertEquals(home.getString(R.string.gcm_message_new_comment, "Facebook user 2"), message(list, 0));
        assertEquals(home.getString(R.string.gcm_message_new_like, "Facebook user 2"), message(list, 1));
        assertEquals(home.getString(R.string.gcm_message_new_follower, "Facebook user 2"), message(list, 2));

        // Read: no count; the drawer, opened after one more comment, shows the server's new count.
        assertEquals(activities, Social.label(home, NavigationMenuItemType.Activities));
        social.comment(ann, phrameId, "again");
        ((DrawerLayout) home.findViewById(R.id.home_drawer_layout)).openDrawer(GravityCompat.START, false);
        // Only the comment made after the feed was read counts, so the label shows " (1)".
        Social.waitFor("the new count", () -> Social.label(home, NavigationMenuItemType.Activities).equals(activities + " (1)"));

        // Row 2 is the follower event. Tapping it opens ann's wall, and her id travels as the
        // USER_ID extra.
        list.getChildAt(2).performClick();
        ActivityWallUser follower = social.phone.next();
        assertEquals(ann.getUserId(), follower.getIntent().getExtras().get("USER_ID"));

        // The comment opens the phrame, downloaded, in the social viewer, where the user likes it.
        list.getChildAt(0).performClick();
        assertTrue(social.phone.next() instanceof ActivityPublicPhrameDownload);
        // The download screen starts first and the viewer follows it. waitForNext is given 30000
        // as its limit, because the phrame must first download and decode.
        ActivityViewOnlinePhrameWithSocialInfo viewer = social.phone.waitForNext(30000);
        viewer.findViewById(R.id.fragment_wall_element_like_icon).performClick();
        // Me is fetched again through social.user so the phrame can be read back from the server.
        LogInAccessToken meAgain = social.user("fb-me");
        // Two likes means ann's earlier like plus the one just tapped in the viewer.
        Social.waitFor("the like", () -> social.phrame(meAgain, phrameId).getSocialInfo().getNumOfLikes() == 2);
        assertTrue(viewer.findViewById(R.id.fragment_wall_element_like_icon).isActivated());
    }

    /**
     * Returns the message text of the row at the given child index of the list, not at an adapter
     * position.
     */
    private static String message(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.activity_element_message)).getText().toString();
    }
}
