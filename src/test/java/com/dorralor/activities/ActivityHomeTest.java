/*
 * Checks the home screen's navigation drawer. Signed out, home opens on the popular wall, and the
 * followers item shows a log-in snackbar whose action opens ActivityLogin. Signed in with an
 * avatar, home opens on the user's wall and the header shows the name and avatar. Each drawer
 * item, taken in NavigationMenuItemType order, opens its own fragment.
 */
package com.dorralor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralor.R;
import com.dorralor.Social;
import com.dorralor.activities.login.ActivityLogin;
import com.dorralor.fragments.FragmentActivities;
import com.dorralor.fragments.FragmentFollowers;
import com.dorralor.fragments.FragmentFollowings;
import com.dorralor.fragments.FragmentGallery;
import com.dorralor.fragments.FragmentPreferences;
import com.dorralor.fragments.FragmentWallHome;
import com.dorralor.fragments.FragmentWallPopular;
import com.dorralor.ui.actionbar.NavigationMenuItemType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityHomeTest {
    @Rule
    public final Social social = new Social();

    @Test
    public void eachDrawerItemOpensItsSectionAndTheHeaderShowsTheUser() throws Exception {
        ActivityHome home = social.openHome(null);
        assertTrue(Social.section(home) instanceof FragmentWallPopular);
        Social.click(home, NavigationMenuItemType.Followers);
        // Followers needs a log-in, so the section stays on the popular wall.
        assertTrue(Social.section(home) instanceof FragmentWallPopular);
        assertEquals(home.getString(R.string.login_required_message), Social.snackbar(home));
        Social.snackbarAction(home);
        assertTrue(social.phone.next() instanceof ActivityLogin);

        social.avatar(social.user("fb-me"));
        home = social.openHome("fb-me");
        assertTrue(Social.section(home) instanceof FragmentWallHome);
        TextView name = (TextView) home.findViewById(R.id.navigation_drawer_user_name);
        ImageView avatar = (ImageView) home.findViewById(R.id.navigation_drawer_user_icon);
        Social.waitFor("the user's avatar", () -> {
            Drawable shown = avatar.getDrawable();
            // Masking each channel with 0xe0e0e0 keeps only its top three bits, so decoding or
            // scaling shifts below 32 still match red. For example, 0xF81004 masks to 0xE00000,
            // just as red does.
            return name.getText().toString().equals("Facebook user 1") && shown instanceof BitmapDrawable
                    && (((BitmapDrawable) shown).getBitmap().getPixel(20, 20) & 0xe0e0e0) == (Color.RED & 0xe0e0e0);
        });

        // This array follows the enum's declaration order, because entry i must be the fragment
        // that values()[i] opens. Reordering either one breaks the loop.
        Class<?>[] sections = {FragmentWallHome.class, FragmentWallPopular.class, FragmentGallery.class, FragmentFollowers.class,
                FragmentFollowings.class, FragmentActivities.class, FragmentPreferences.class};
        for (int i = 0; i < sections.length; i++) {
            Social.click(home, NavigationMenuItemType.values()[i]);
            Social.idle();
            assertEquals(sections[i], Social.section(home).getClass());
        }
    }
}
