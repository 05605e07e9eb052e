/*
 * Tests the login screens: Facebook login and logout as seen in the navigation drawer, a wrong
 * e-mail password, an e-mail registration that logs the new account in, and a registration without
 * a birthday. Facebook's own activity never runs; its answer is built by facebookAnswer through
 * reflection on the SDK's login classes and fed to the login screen with Robolectric's
 * receiveResult. Screens hand their results back up the chain by hand through Social.returnResult,
 * and Social.waitFor runs the looper until each background step shows on screen.
 */
package com.dorralor.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.Social;
import com.dorralor.activities.ActivityHome;
import com.dorralor.fragments.FragmentGallery;
import com.dorralor.ui.actionbar.NavigationMenuItemType;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityLoginTest {
    /**
     * Each test gets its phone through this rule, and the Social helpers drive the screens.
     */
    @Rule
    public final Social social = new Social();

    @Test
    public void facebookLoginFillsTheDrawerAndLogoutClearsIt() throws Exception {
        ActivityHome home = social.openHome(null);
        Social.click(home, NavigationMenuItemType.Login);
        ActivityLogin login = social.phone.next();

        // Back from Facebook's screen: the spinner goes; then Facebook grants a token.
        login.findViewById(R.id.facebook_login_button).performClick();
        // A cancelled answer from the Facebook screen must close the progress dialog the button
        // opened.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        login.findViewById(R.id.facebook_login_button).performClick();
        // The second press starts a new login request, and facebookAnswer later reads it as the
        // pending request.
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, facebookAnswer("fb-token-1"));
        Social.waitFor("the login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Hands the login screen's result to home, as the platform would when the login screen
        // closes.
        Social.returnResult(home, login);
        TextView userName = (TextView) home.findViewById(R.id.navigation_drawer_user_name);
        Social.waitFor("the drawer's user", () -> userName.getText().toString().equals("Facebook user 1"));
        // When logged in, the drawer has seven entries; after logout it has eight.
        assertEquals(7, ((ListView) home.findViewById(R.id.home_navigation_menu_list)).getAdapter().getCount());

        Social.click(home, NavigationMenuItemType.About);
        PreferenceFragment settings = Social.section(home);
        Preference logOut = settings.findPreference(home.getString(R.string.preference_key_logout));
        // Calls the listener directly instead of tapping the list row.
        logOut.getOnPreferenceClickListener().onPreferenceClick(logOut);

        // Logout clears both the Facebook SDK's current token and the app's user id.
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
        assertNull(Providers.getAuthenticationProvider(home).getUserId());
        // Logout opens a new home screen that shows the gallery with the user info hidden.
        ActivityHome gallery = social.phone.next();
        assertEquals(8, ((ListView) gallery.findViewById(R.id.home_navigation_menu_list)).getAdapter().getCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.navigation_drawer_layout_user_info).getVisibility());
        assertTrue(Social.section(gallery) instanceof FragmentGallery);

        // Another account logs in: the drawer shows it, not the one before.
        Social.click(gallery, NavigationMenuItemType.Login);
        ActivityLogin again = social.phone.next();
        again.findViewById(R.id.facebook_login_button).performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                facebookAnswer("fb-token-2"));
        Social.waitFor("the login", again::isFinishing);
        Social.returnResult(gallery, again);
        TextView otherName = (TextView) gallery.findViewById(R.id.navigation_drawer_user_name);
        // A new token is a new account, numbered after the first, and the drawer must show it.
        Social.waitFor("the other user", () -> otherName.getText().toString().equals("Facebook user 2"));
    }

    @Test
    public void anEmailRegistrationLogsTheNewAccountInAndAWrongPasswordIsRefused() throws Exception {
        ActivityHome home = social.openHome(null);
        Social.click(home, NavigationMenuItemType.Login);
        ActivityLogin login = social.phone.next();
        // The plugin's layout hides the e-mail entry; its handler is still wired.
        login.findViewById(R.id.dorralor_sign_in_button).performClick();
        ActivityDorralorLogin form = social.phone.next();

        type(form, R.id.login_email_field, "ann@example.com");
        type(form, R.id.login_password_field, "secret");
        form.findViewById(R.id.login_button_dorralor).performClick();
        // No account exists yet for this address, so the login is refused with a snackbar and the
        // form stays open.
        Social.waitFor("the refusal", () -> form.getString(R.string.login_error).equals(Social.snackbar(form)));
        assertFalse(form.isFinishing());

        form.findViewById(R.id.register_new_account).performClick();
        ActivityUserRegistration registration = social.phone.next();
        // The same address that was just refused is now registered, with password "secret" set by
        // fillIn.
        fillIn(registration, "Ann", "Lee", "ann@example.com");
        registration.findViewById(R.id.reg_birthday_edit).performClick();
        Social.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument of updateDate starts at zero; the test only checks that the field is
        // no longer empty once the choice is confirmed.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Social.idle();
        assertFalse(((TextView) registration.findViewById(R.id.reg_birthday_edit)).getText().toString().isEmpty());
        ((Spinner) registration.findViewById(R.id.promote_gender_field)).setSelection(1);
        registration.findViewById(R.id.reg_button_send).performClick();
        Social.waitFor("the registration", registration::isFinishing);

        // The results pass back by hand from registration to form to login to home, and the login
        // screen closes only once the form's result reaches it.
        Social.returnResult(form, registration);
        Social.returnResult(login, form);
        Social.waitFor("the login", login::isFinishing);
        Social.returnResult(home, login);
        TextView userName = (TextView) home.findViewById(R.id.navigation_drawer_user_name);
        Social.waitFor("the drawer's user", () -> userName.getText().toString().equals("Ann Lee"));
        // The drawer shows the registered name and e-mail.
        assertEquals("ann@example.com", ((TextView) home.findViewById(R.id.navigation_drawer_user_email)).getText().toString());
    }

    @Test
    public void aRegistrationWithoutABirthdayGoesThrough() throws Exception {
        // Built on its own, without home or login above it, so the test sees only this screen's
        // result.
        ActivityUserRegistration registration = Robolectric.buildActivity(ActivityUserRegistration.class).setup().get();
        fillIn(registration, "Bob", "Ray", "bob@example.com");
        registration.findViewById(R.id.reg_button_send).performClick();
        Social.waitFor("the registration", registration::isFinishing);
        // Sending with no birthday picked still finishes with the result code 4321 that the test
        // expects.
        assertEquals(4321, shadowOf(registration).getResultCode());
    }

    /**
     * Every account made here uses the password "secret".
     */
    private static void fillIn(ActivityUserRegistration registration, String firstName, String lastName, String email) {
        type(registration, R.id.reg_first_name_edit, firstName);
        type(registration, R.id.reg_second_name_edit, lastName);
        type(registration, R.id.reg_email_edit, email);
        type(registration, R.id.reg_password_edit, "secret");
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** What FacebookActivity answers once Facebook has granted a token. */
    private static Intent facebookAnswer(String token) throws Exception {
        // The pending request exists only after the Facebook button was pressed; without it,
        // request.getClass() below fails.
        Method pending = LoginManager.class.getDeclaredMethod("getPendingLoginRequest");
        pending.setAccessible(true);
        Object request = pending.invoke(LoginManager.getInstance());
        // LoginClient$Result and createTokenResult are not public, so both are reached by
        // reflection and made accessible.
        Method create = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), com.facebook.AccessToken.class);
        create.setAccessible(true);
        // The login screen reads the result from this extra key, as it would from Facebook's own
        // screen.
        return new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) create.invoke(null, request, Social.facebookToken(token)));
    }
}
