package com.dorralor.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.dorralor.Phone;
import com.dorralor.R;
import com.dorralor.activities.ActivityHome;
import com.dorralor.social.AuthenticationFacebookProvider;
import com.dorralor.ui.actionbar.NavigationMenuItemType;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The user's way into an account on the home screen: the drawer's login entry, the Facebook
 * button, and Facebook's own screen answering with its token for the app (the server takes any
 * token as one account). Also the screen helpers the job tests share.
 */
public final class FacebookUser {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private FacebookUser() {
    }

    /** The home screen of the main flavor, as its launcher (or a push) opens it. */
    public static ActivityHome openHome(Phone phone) {
        return Robolectric.buildActivity(ActivityHome.class, new Intent(phone.app, ActivityHome.class)).setup().get();
    }

    /** Taps a drawer section. */
    public static void tapDrawer(ActivityHome home, NavigationMenuItemType item) {
        ListView list = (ListView) home.findViewById(R.id.home_navigation_menu_list);
        // The row position is the enum ordinal, so the drawer's order must follow
        // NavigationMenuItemType.
        list.getAdapter().getView(item.ordinal(), null, list).performClick();
        idle();
    }

    public static void logIn(Phone phone, ActivityHome home, String facebookToken) throws Exception {
        tapDrawer(home, NavigationMenuItemType.Login);
        logIn(phone, (Activity) home, facebookToken);
    }

    /** The login screen the caller has just opened, answered with the given account. */
    public static void logIn(Phone phone, Activity caller, String facebookToken) throws Exception {
        ActivityLogin login = phone.next();
        // Kept so the login result can be returned to the caller as the answer to this request.
        Intent loginRequest = login.getIntent();
        login.findViewById(R.id.facebook_login_button).performClick();

        Intent facebookScreen = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebookScreen.getComponent().getClassName());
        // The token string is also the account: "fb-" plus it becomes the Facebook user id, and it
        // is granted the permissions the app asks for.
        AccessToken token = new AccessToken(facebookToken, FacebookSdk.getApplicationId(), "fb-" + facebookToken,
                AuthenticationFacebookProvider.FACEBOOK_LOGIN_REQUESTED_PERMISSIONS, null, null, null, null);
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Method tokenResult = result.getDeclaredMethod("createTokenResult",
                Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        tokenResult.setAccessible(true);
        shadowOf(login).receiveResult(facebookScreen, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, null, token)));

        assertTrue("the login screen closes", waitUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(caller).receiveResult(loginRequest, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        idle();
    }

    /** Runs the main looper while the app works in the background, until the condition holds. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 20 s, then checks once more, so a condition that holds on
        // the last check still counts.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Runs the main looper between sleeps so callbacks posted from background work can
            // run.
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Taps a settings entry in its list. */
    public static void tap(PreferenceFragment fragment, int keyId) {
        String key = fragment.getString(keyId);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Only entries in the adapter can be found; otherwise an AssertionError names the
                // key.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + key);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
