/*
 * Tests the comments screen against the server through the Social rule. Two users are seeded, a
 * phrame of ann's gets twelve comments, and the comment screen is opened from me's home wall. It
 * then checks paging, sending, the refusal of an empty message, deletion, row reuse, and the new
 * count reaching the wall. Server-side counts come from count(), which walks every page of
 * comments.
 */
package com.dorralor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.Social;
import com.dorralor.fragments.FragmentWallHome;
import com.dorralor.social.CommentStatus;
import com.dorralor.social.CommentsProvider;
import com.google.gson.Gson;

import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.pagination.PaginatedComments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityCommentsTest {
    /**
     * JUnit builds a new rule for each test. It supplies the phone, the server routes and the wait
     * helpers.
     */
    @Rule
    public final Social social = new Social();

    @Test
    public void commentsListPageAddRefuseTheEmptyOneDeleteAndTheCountReachesTheWall() throws Exception {
        LogInAccessToken me = social.user("fb-me");
        LogInAccessToken ann = social.user("fb-ann");
        // Links me to ann through addAsFollower, so ann's upload is the first row of me's home
        // wall.
        social.get(social.routes.addAsFollower(me, ann.getUserId()));
        long phrameId = social.upload(ann, "ann's").getId();
        for (int i = 1; i <= 12; i++)
            social.comment(ann, phrameId, "comment " + i);
        Providers.getDorralorPreferenceManager(social.phone.app).setAutomaticDownload(false);
        ActivityHome home = social.openHome("fb-me");
        RecyclerView wall = Social.wall(home, 1);
        wall.getChildAt(0).findViewById(R.id.fragment_wall_element_comment).performClick();
        ActivityComments comments = social.phone.next();
        CommentsProvider shown = ReflectionHelpers.getField(comments, "commentsProvider");
        // The first page (10) leaves the list's end on screen, so the next one follows.
        Social.waitFor("both pages", () -> shown.size() == 12);
        // Newest first: "comment 12" is at position 0 and "comment 1" at position 11.
        assertEquals("comment 12", shown.getComment(0).getMessage());
        assertEquals("comment 1", shown.getComment(11).getMessage());

        // The sent comment appears on top. Its status turns OK once the server holds it, which
        // brings the server's count to 13.
        send(comments, "hello");
        Social.waitFor("the comment", () -> shown.getComment(0).getStatus() == CommentStatus.OK && count(me, phrameId) == 13);
        // The empty message shows on top with ERROR status, and the server's count stays at 13.
        send(comments, "");
        Social.waitFor("the refusal", () -> shown.getComment(0).getStatus() == CommentStatus.ERROR);
        assertEquals(13, count(me, phrameId));

        // A long press on the own comment deletes it; another one is added.
        Social.row((RecyclerView) comments.findViewById(R.id.comments_list), 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Social.waitFor("the delete", () -> count(me, phrameId) == 12);
        send(comments, "again");
        Social.waitFor("the second comment", () -> shown.getComment(0).getStatus() == CommentStatus.OK && count(me, phrameId) == 13);

        // Scrolled down, the own comment's row comes back for one of Ann's: a long press deletes nothing.
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comments_list);
        // Position 0 holds the own comment "again". The list is scrolled 100 px at a time until
        // that holder is bound to a position past 1, and then a long press on it must not be
        // handled.
        RecyclerView.ViewHolder mine = list.findViewHolderForAdapterPosition(0);
        Social.waitFor("the row reused", () -> {
            list.scrollBy(0, 100);
            return mine.getAdapterPosition() > 1;
        });
        assertFalse(mine.itemView.performLongClick());

        // Back finishes the screen (Robolectric's back press skips the screen's own finish()).
        comments.finish();
        // Hands the finished screen's result to home. The wall's row and its provider must then
        // both show 13 comments.
        Social.returnResult(home, comments);
        Social.waitFor("the wall's count", () -> ((TextView) wall.getChildAt(0).findViewById(R.id.wall_element_social_comments))
                .getText().toString().startsWith("13 "));
        assertEquals(13, ((FragmentWallHome) Social.section(home)).getOnlineDorralorProvider().get(0).getSocialInfo().getNumberOfComments());
    }

    private static void send(ActivityComments comments, String message) {
        ((EditText) comments.findViewById(R.id.comments_edit_text)).setText(message);
        comments.findViewById(R.id.comments_send_button).performClick();
    }

    /** The phrame's comments on the server, all pages. */
    private int count(LogInAccessToken viewer, long phrameId) throws Exception {
        // Starts with the request without a cursor and then follows each returned cursor until it
        // is null. For example, 13 comments in pages of 10 are counted as 10 + 3.
        int count = 0;
        String cursor = null;
        do {
            PaginatedComments page = new Gson().fromJson(social.get(cursor == null ? social.routes.getComments(viewer, phrameId)
                    : social.routes.getComments(viewer, phrameId, cursor)), PaginatedComments.class);
            count += page.getComments().size();
            cursor = page.getCursor();
        } while (cursor != null);
        return count;
    }
}
