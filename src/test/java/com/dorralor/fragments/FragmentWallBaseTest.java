/*
 * Exercises the phrame walls: the home wall of a follower, the most popular list, and one user's
 * wall. Every phrame comes from Social uploads and is read back through the fragment's
 * OnlineDorralorBaseProvider and the RecyclerView rows. The rows mix phrames with ads: ads sit at
 * rows 3, 7, 11 and so on, so every fourth row is an ad and the phrame positions shift past them.
 * The tests cover paging, refresh, downloads started by a tap or by themselves, cancelling,
 * scrubbing, the service binding, login prompts and ad layout on a tall screen.
 */
package com.dorralor.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.Social;
import com.dorralor.activities.ActivityHome;
import com.dorralor.activities.ActivityWallUser;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.dorralor.ui.actionbar.NavigationMenuItemType;
import com.dorralor.viewer.PhrameView;
import com.dorralor.wall.AdElementViewHolder;

import galtalia.entities.authentication.LogInAccessToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentWallBaseTest {
    /**
     * The rule is made with an admin account, so the test can mark phrames popular through the
     * admin routes.
     */
    @Rule
    public final Social social = new Social(Social.admin("fb-admin"), true);

    @Test
    public void theWallPagesRefreshesDownloadsOnTapOrByItselfAndScrubs() throws Exception {
        LogInAccessToken me = social.user("fb-me");
        LogInAccessToken ann = social.user("fb-ann");
        // Me follows ann, so ann's uploads fill my home wall.
        social.get(social.routes.addAsFollower(me, ann.getUserId()));
        for (int i = 1; i <= 12; i++)
            social.upload(ann, "phrame " + i);
        // Automatic download starts off, so phrames download only on a tap until it is turned on
        // near the end.
        Providers.getDorralorPreferenceManager(social.phone.app).setAutomaticDownload(false);

        ActivityHome home = social.openHome("fb-me");
        // The first page holds 10 of the 12 phrames, newest first, from "phrame 12" down to
        // "phrame 3".
        RecyclerView list = Social.wall(home, 10);
        OnlineDorralorBaseProvider phrames = ((FragmentWallHome) Social.section(home)).getOnlineDorralorProvider();
        assertEquals("phrame 12", phrames.get(0).getDescription());
        assertEquals("phrame 3", phrames.get(9).getDescription());

        // Keeps the start and the count of the latest range of rows inserted into the adapter.
        int[] inserted = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Twelve phrames fill 16 rows. Ads sit at rows 3, 7, 11 and 15, so rows 0 to 12 hold 10
        // phrames and 3 ads, and rows 13, 14 and 15 hold 2 phrames and an ad.
        Social.waitFor("the older page", () -> phrames.size() == 12 && list.getAdapter().getItemCount() == 16);
        assertEquals("phrame 1", phrames.get(11).getDescription());
        // The 13 rows before (10 phrames, 3 ads) are followed by 2 phrames and an ad.
        assertArrayEquals(new int[]{13, 3}, inserted);
        // At the end, the older page asked is empty: paging stops.
        list.smoothScrollToPosition(14);
        // Scrolling near the end asks for one more page, which comes back empty, so paging stops.
        Social.waitFor("the end of the wall", () -> !phrames.hasMoreToLoad());
        // Row 14 is the last phrame, the oldest one, because row 15 is an ad.
        assertEquals("phrame 1", ((TextView) Social.row(list, 14).findViewById(R.id.wall_element_description)).getText().toString());

        social.upload(ann, "phrame 13");
        shadowOf(home).clickMenuItem(R.id.action_bar_refresh);
        // A refresh reloads only the first page, so the size drops back to 10, with the new upload
        // at position 0.
        Social.waitFor("the refreshed wall", () -> "phrame 13".equals(phrames.get(0).getDescription()) && phrames.size() == 10);

        // Tapped: it downloads with its progress, then shows the phrame, which a swipe scrubs.
        Social.row(list, 0).findViewById(R.id.wall_element_download).performClick();
        // A finished download swaps the download button for the phrame's texture view.
        Social.waitFor("the download", () -> shows(list, 0, R.id.wall_texture_view));
        PhrameView phrameView = (PhrameView) Social.row(list, 0).findViewById(R.id.wall_texture_view);
        // The position before and after a horizontal swipe must differ.
        int before = phrameView.getCurrentPosition();
        swipe(phrameView);
        assertNotEquals(before, phrameView.getCurrentPosition());

        // Tapped, then cancelled with a tap on its progress.
        Social.row(list, 1).findViewById(R.id.wall_element_download).performClick();
        // Idling lets the download start, so its progress bar is showing when it is tapped.
        Social.idle();
        Social.row(list, 1).findViewById(R.id.download_progress_bar).performClick();
        // Cancelling brings the download button back.
        Social.waitFor("the cancel", () -> shows(list, 1, R.id.wall_element_download));

        // With the setting on and Wi-Fi, the phrames shown download by themselves.
        Providers.getDorralorPreferenceManager(social.phone.app).setAutomaticDownload(true);
        shadowOf(home).clickMenuItem(R.id.action_bar_refresh);
        // No tap is made: after the refresh, row 1 downloads by itself.
        Social.waitFor("the automatic download", () -> shows(list, 1, R.id.wall_texture_view));
    }

    @Test
    public void theMostPopularAndAUsersWallListTheirPhramesNewestFirst() throws Exception {
        LogInAccessToken admin = social.user("fb-admin");
        LogInAccessToken ann = social.user("fb-ann");
        // Phrames 1 and 3 are marked popular and 2 is skipped, so the popular wall has two rows,
        // with "phrame 3" first.
        for (int i = 1; i <= 3; i++) {
            long id = social.upload(ann, "phrame " + i).getId();
            if (i != 2)
                social.get(Providers.getAdminRoutes().addPopularPhrame(admin, id));
        }
        // Opened with no user, so the app starts logged out and lands on the most popular list.
        ActivityHome home = social.openHome(null);
        RecyclerView list = Social.wall(home, 2);
        OnlineDorralorBaseProvider populars = ((FragmentWallPopular) Social.section(home)).getOnlineDorralorProvider();
        assertEquals("phrame 3", populars.get(0).getDescription());
        assertEquals("phrame 1", populars.get(1).getDescription());

        // Back to the most popular from another section: the same list, from the cache. Left again
        // before its download service connected, the wall lets go of the service.
        Social.click(home, NavigationMenuItemType.Gallery);
        // The number of bound service connections is counted while on the gallery. Visiting the
        // popular list and leaving it at once must leave that number unchanged.
        int bound = shadowOf(social.phone.app).getBoundServiceConnections().size();
        Social.click(home, NavigationMenuItemType.Populars);
        Social.click(home, NavigationMenuItemType.Gallery);
        // Idling lets any pending binding finish before the connections are counted again.
        Social.idle();
        assertEquals(bound, shadowOf(social.phone.app).getBoundServiceConnections().size());
        Social.click(home, NavigationMenuItemType.Populars);
        list = Social.wall(home, 2);

        // Logged out, a like asks for the login.
        Social.row(list, 0).findViewById(R.id.fragment_wall_element_like_icon).performClick();
        assertEquals(home.getString(R.string.login_required_message), Social.snackbar(home));
        // The like never reached the server, so the phrame still has no likes.
        assertEquals(0, social.phrame(admin, populars.get(0).getId()).getSocialInfo().getNumOfLikes());

        social.logIn(home, "fb-me");
        // Once logged in, tapping the owner info on row 0 opens ann's wall, which lists her three
        // phrames newest first.
        Social.row(list, 0).findViewById(R.id.wall_user_info).performClick();
        ActivityWallUser annsWall = social.phone.next();
        Social.wall(annsWall, 3);
        OnlineDorralorBaseProvider anns = ((FragmentWallUser) Social.section(annsWall)).getOnlineDorralorProvider();
        assertEquals("phrame 3", anns.get(0).getDescription());
        assertEquals("phrame 1", anns.get(2).getDescription());
    }

    @Test
    public void downloadsGoOnAfterThreeFailures() throws Exception {
        LogInAccessToken ann = social.user("fb-ann");
        // Ann looks at her own wall of 4 phrames. Rows 0 to 2 are phrames, row 3 is an ad and row
        // 4 is the fourth phrame.
        ActivityHome home = annsHome(ann, 4);
        RecyclerView list = Social.wall(home, 4);
        OnlineDorralorBaseProvider phrames = ((FragmentWallHome) Social.section(home)).getOnlineDorralorProvider();

        // Deleted by their owner after the wall was listed: their downloads fail.
        for (int position = 0; position < 3; position++) {
            // Each phrame is deleted on the server before its download is tapped, so the download
            // fails.
            social.get(social.routes.deletePhrame(ann, phrames.get(position).getId()));
            Social.row(list, position).findViewById(R.id.wall_element_download).performClick();
        }
        Social.waitFor("the three failures", () -> shows(list, 0, R.id.wall_element_download)
                && shows(list, 1, R.id.wall_element_download) && shows(list, 2, R.id.wall_element_download));
        // The tap goes to row 4 because row 3 is an ad. After three failures, a further download
        // must still run.
        Social.row(list, 4).findViewById(R.id.wall_element_download).performClick();
        Social.waitFor("the next download", () -> shows(list, 4, R.id.wall_texture_view));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aTallScreenShowsTwoAdsAtOnce() throws Exception {
        // Seven phrames give phrames at rows 0 to 2, an ad at row 3, phrames at rows 4 to 6 and an
        // ad at row 7. The screen is 2000dp tall, tall enough to hold both ads after scrolling.
        RecyclerView list = Social.wall(annsHome(social.user("fb-ann"), 7), 7);

        // Rows 3 and 7 are ads, both on screen after three phrames scrolled away, each in its own view.
        list.scrollBy(0, 3 * list.getChildAt(0).getHeight() - 10);
        Social.idle();
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof AdElementViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(7) instanceof AdElementViewHolder);
    }

    /** Ann's home, whose wall lists her phrames; they download on a tap only. */
    private ActivityHome annsHome(LogInAccessToken ann, int phrames) throws Exception {
        for (int i = 1; i <= phrames; i++)
            social.upload(ann, "phrame " + i);
        Providers.getDorralorPreferenceManager(social.phone.app).setAutomaticDownload(false);
        return social.openHome("fb-ann");
    }

    /**
     * Returns true when the given view in the row at that position is VISIBLE. The tests use it to
     * tell the download button from the texture view.
     */
    private static boolean shows(RecyclerView list, int position, int view) {
        return Social.row(list, position).findViewById(view).getVisibility() == View.VISIBLE;
    }

    private static void swipe(View view) {
        // A horizontal swipe across the view's vertical middle: down at x 10, then a move every 20
        // pixels from 20 to 300, then up at 300. Each event time runs ahead of the start by as
        // many milliseconds as its x.
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 20; x <= 300; x += 20)
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 320, MotionEvent.ACTION_UP, 300, y, 0));
        Social.idle();
    }
}
