/*
 * Drives a wall row's footer end to end: like and the likers list, share, rephrame with undo, and
 * the more dialog's report, full screen, promote and delete entries. Each step is checked against
 * the test server through the Social rule. The user is set up as an admin and follows a second
 * user, and the like checks treat row 0 as that user's phrame. The more helper opens a row's more
 * dialog and returns the entry whose text matches a string resource. The rephrames helper counts
 * the user's latest phrames that carry a rephramed id, which is how rephrame and undo are checked
 * on the server.
 */
package com.dorralor.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralor.R;
import com.dorralor.Social;
import com.dorralor.activities.ActivityHome;
import com.dorralor.activities.ActivityPromote;
import com.dorralor.activities.ActivitySocialInfo;
import com.dorralor.activities.viewing.ActivityViewOnlinePhrame;
import com.dorralor.fragments.FragmentWallHome;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.google.gson.Gson;

import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.phrame.OnlinePhrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhrameElementFooterBuilderTest {
    // The phrames shown download by themselves (Wi-Fi and the default setting).
    @Rule
    public final Social social = new Social(Social.admin("fb-me"), true);

    @Test
    public void likeLikersShareRephrameWithUndoAndTheMoreDialogAct() throws Exception {
        LogInAccessToken me = social.user("fb-me");
        LogInAccessToken ann = social.user("fb-ann");
        // Following puts the other user's phrame on this user's home wall next to their own.
        social.get(social.routes.addAsFollower(me, ann.getUserId()));
        long mine = social.upload(me, "mine").getId();
        long anns = social.upload(ann, "ann's").getId();
        ActivityHome home = social.openHome("fb-me");
        RecyclerView list = Social.wall(home, 2);
        OnlineDorralorBaseProvider phrames = ((FragmentWallHome) Social.section(home)).getOnlineDorralorProvider();

        // Like, unlike, like: the server follows; the likers open from the likes text. The invite
        // to friends is due at the first like: closed, it comes back after twice as many checks.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(social.phone.app);
        // With 10 stored checks, the limit after the invite is closed becomes 2 × 10 = 20, which
        // the assertion below reads.
        preferences.edit().putLong("invite_check_times_preference", 10).commit();
        for (int i = 0; i < 3; i++) {
            Social.row(list, 0).findViewById(R.id.fragment_wall_element_like_icon).performClick();
            // The clicks go like, unlike, like, so the expected counts are 1, 0, 1 for i = 0, 1,
            // 2.
            int likes = i == 1 ? 0 : 1;
            // likes is declared inside the loop, so the lambda captures a fresh, effectively final
            // value on each pass.
            Social.waitFor("the like", () -> social.phrame(me, anns).getSocialInfo().getNumOfLikes() == likes);
            Dialog invite = ShadowDialog.getLatestDialog();
            if (invite != null)
                invite.dismiss();
        }
        // After three clicks the icon stays activated, matching the final liked state.
        assertTrue(Social.row(list, 0).findViewById(R.id.fragment_wall_element_like_icon).isActivated());
        assertEquals(20, preferences.getLong("invite_check_times_limit_preference", 0));
        Social.row(list, 0).findViewById(R.id.wall_element_social_likes).performClick();
        ActivitySocialInfo likers = social.phone.next();
        RecyclerView likersList = (RecyclerView) likers.findViewById(R.id.activity_social_users);
        Social.waitFor("the likers", () -> likersList.getChildCount() == 1);
        assertEquals("Facebook user 1", ((TextView) likersList.getChildAt(0).findViewById(R.id.friend_name)).getText().toString());

        Social.row(list, 0).findViewById(R.id.fragment_wall_element_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The share goes through a chooser. The wrapped intent's text must end with the phrame's
        // /p/ path and its id.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/p/" + anns));

        // Rephrame, undone from the snackbar; then rephramed for good.
        Social.row(list, 0).findViewById(R.id.fragment_wall_element_rephrame).performClick();
        assertEquals(home.getString(R.string.rephrame_post_on_wall), Social.snackbar(home));
        Social.snackbarAction(home);
        // The sleep outlasts the snackbar's wait. A count of 0 after it shows that the undo kept
        // the rephrame off the server, and that the rephrame was not merely still pending.
        Thread.sleep(4500);
        assertEquals(0, rephrames(me));
        Social.row(list, 0).findViewById(R.id.fragment_wall_element_rephrame).performClick();
        Social.waitFor("the rephrame", () -> rephrames(me) == 1);

        // More: report, full screen (once downloaded), promote (an admin), delete the own phrame.
        more(list, 0, R.string.more_option_report_to_developers).performClick();
        // Report opens a chooser rather than one specific app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        // A visible texture view marks the phrame as downloaded. The rule's automatic download
        // setting starts the download without a click.
        Social.waitFor("the automatic download", () ->
                Social.row(list, 0).findViewById(R.id.wall_texture_view).getVisibility() == View.VISIBLE);
        more(list, 0, R.string.more_option_full_screen).performClick();
        assertEquals(ActivityViewOnlinePhrame.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        more(list, 0, R.string.more_option_promote).performClick();
        // The promote entry is offered because the rule was built with Social.admin for this user.
        ActivityPromote promote = social.phone.next();
        ((EditText) promote.findViewById(R.id.promote_max_views_field)).setText("100");
        promote.findViewById(R.id.promote_send_button).performClick();
        // The promote screen finishing marks the end of the request, and the toast text then
        // confirms success.
        Social.waitFor("the promotion", promote::isFinishing);
        assertEquals(promote.getString(R.string.promote_done), ShadowToast.getTextOfLatestToast());

        // The provider's first id decides whether the user's own phrame is at position 0 or 1,
        // since its row can no longer be assumed.
        more(list, phrames.get(0).getId() == mine ? 0 : 1, R.string.more_option_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One phrame left, the other user's, shows that the own phrame has left the provider.
        Social.waitFor("the delete", () -> phrames.size() == 1);
        assertEquals(anns, (long) phrames.get(0).getId());

        // Refreshed, the wall shows Ann's phrame as rephramed by the user, who deletes the rephrame.
        shadowOf(home).clickMenuItem(R.id.action_bar_refresh);
        Social.waitFor("the rephramed entry", () ->
                Social.row(list, 0).findViewById(R.id.wall_rephrame_section).getVisibility() == View.VISIBLE);
        more(list, 0, R.string.more_option_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the rephramed entry removes only the rephrame; the original phrame can still be
        // fetched from its owner afterwards.
        Social.waitFor("the rephrame's delete", () -> rephrames(me) == 0);
        assertEquals(anns, (long) social.phrame(ann, anns).getId());
    }

    /** The entry of the more dialog opened from the row. */
    private static View more(RecyclerView list, int position, int title) {
        Social.row(list, position).findViewById(R.id.fragment_wall_element_more).performClick();
        // Idling runs the pending main-looper work, so the dialog exists before it is read.
        Social.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout items = (LinearLayout) dialog.findViewById(R.id.selection_dialog_layout);
        // Each entry's text is compared with the title resolved through the dialog's context. If
        // nothing matches, the test fails with the missing title in the message.
        for (int i = 0; i < items.getChildCount(); i++)
            if (((TextView) items.getChildAt(i)).getText().toString().equals(dialog.getContext().getString(title)))
                return items.getChildAt(i);
        throw new AssertionError("No entry " + dialog.getContext().getString(title));
    }

    /**
     * Fetches the user's latest phrames from the server as JSON and counts those with a non-null
     * rephramed id; 0 means no rephrame is stored.
     */
    private int rephrames(LogInAccessToken me) throws Exception {
        int count = 0;
        for (OnlinePhrame p : new Gson().fromJson(social.get(social.routes.getLatestUserDorralor(me, me.getUserId())), OnlinePhrame[].class))
            if (p.getRephramedId() != null)
                count++;
        return count;
    }
}
