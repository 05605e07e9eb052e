package com.dorralor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorralor.R;
import com.dorralor.Social;
import com.dorralor.ui.actionbar.NavigationMenuItemType;
import com.google.gson.Gson;

import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.pagination.PaginatedUsersInfo;
import galtalia.entities.social.DorralorUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityWallUserTest {
    @Rule
    public final Social social = new Social();

    @Test
    public void followersPageFollowFromTheListAndTheWallTheirListsAndRename() throws Exception {
        LogInAccessToken me = social.user("fb-me");
        for (int i = 1; i <= 12; i++)
            social.get(social.routes.addAsFollower(social.user("fb-u" + i), me.getUserId()));
        ActivityHome home = social.openHome("fb-me");
        Social.click(home, NavigationMenuItemType.Followers);
        RecyclerView followers = (RecyclerView) home.findViewById(R.id.activity_social_users);
        // The first page (10) leaves the list's end on screen, so the next one follows.
        Social.waitFor("both pages of followers", () -> followers.getAdapter().getItemCount() == 12 && followers.getChildCount() > 0);
        assertEquals("Facebook user 13", name(followers, 0));

        // Follow back from the list, then unfollow from the user's wall.
        followers.getChildAt(0).findViewById(R.id.user_follow_button).performClick();
        Social.waitFor("the follow", () -> followings(me).getUsersInfo().size() == 1);
        followers.getChildAt(0).findViewById(R.id.friend_user_container).performClick();
        ActivityWallUser wall = social.phone.next();
        View follow = wall.findViewById(R.id.wall_user_follow_button);
        // The follow button becomes visible only once the wall knows the follow state. Clicking it
        // then unfollows, which empties me's followings.
        Social.waitFor("the follow state", () -> follow.getVisibility() == View.VISIBLE);
        assertEquals("Facebook user 13", wall.getSupportActionBar().getTitle().toString());
        follow.performClick();
        Social.waitFor("the unfollow", () -> followings(me).getUsersInfo().isEmpty());

        // The user's followings, from the wall's menu: me.
        shadowOf(wall).clickMenuItem(R.id.wall_user_menu_followings);
        RecyclerView theirs = (RecyclerView) social.phone.next().findViewById(R.id.activity_social_users);
        Social.waitFor("their followings", () -> theirs.getChildCount() == 1);
        // The only user they follow is me, shown as the first user created.
        assertEquals("Facebook user 1", name(theirs, 0));

        // Rename, on the own wall opened from the drawer's header.
        home.findViewById(R.id.navigation_drawer_layout_user_info).performClick();
        ActivityWallUser mine = social.phone.next();
        // On my own wall the follow button is not visible.
        assertFalse(mine.findViewById(R.id.wall_user_follow_button).getVisibility() == View.VISIBLE);
        shadowOf(mine).clickMenuItem(R.id.wall_user_menu_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.text_input_dialog_edit_text)).setText("Me Renamed");
        rename.findViewById(R.id.dialog_button_confirm).performClick();
        Social.waitFor("the rename", () -> !rename.isShowing());
        assertEquals("Me Renamed", new Gson().fromJson(social.get(social.routes.getMe(me)), DorralorUser.class).getName());
        assertEquals("Me Renamed", mine.getSupportActionBar().getTitle().toString());

        // Back home, the drawer shows the new name.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home);
        TextView name = (TextView) home.findViewById(R.id.navigation_drawer_user_name);
        Social.waitFor("the new name in the drawer", () -> name.getText().toString().equals("Me Renamed"));

        // Offline, a follow fails: the spinner goes, the button shows the state it had.
        social.phone.server.stop();
        followers.getChildAt(1).findViewById(R.id.user_follow_button).performClick();
        Social.waitFor("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
        Social.idle();
        assertFalse(((ToggleButton) followers.getChildAt(1).findViewById(R.id.user_follow_button)).isChecked());
    }

    private static String name(RecyclerView list, int position) {
        // The index counts on-screen children, not adapter positions, so it matches only while the
        // list is unscrolled.
        return ((TextView) list.getChildAt(position).findViewById(R.id.friend_name)).getText().toString();
    }

    private PaginatedUsersInfo followings(LogInAccessToken user) throws Exception {
        // Only the first page of followings is parsed. That is enough for the zero or one user
        // these checks expect.
        return new Gson().fromJson(social.get(social.routes.getFollowings(user, user.getUserId())), PaginatedUsersInfo.class);
    }
}
