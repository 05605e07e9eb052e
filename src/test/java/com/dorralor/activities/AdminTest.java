/*
 * Drives the admin entries of the settings screen end to end against a local server whose admin
 * list the test controls through a shared settings object. Other accounts reach the server
 * directly through the private HTTP helpers: one publishes a phrame, and fresh e-mail users read
 * their home feed to see whether a promotion reached them. The admin screens are driven through
 * Robolectric shadows and the FacebookUser helpers, and every step waits on the main looper for
 * background work. The second test clears the admin list after login to show that the server's
 * view, not the app's cached flag, decides.
 */
package com.dorralor.activities;

import static com.dorralor.activities.login.FacebookUser.idle;
import static com.dorralor.activities.login.FacebookUser.tap;
import static com.dorralor.activities.login.FacebookUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.login.FacebookUser;
import com.dorralor.providers.DorralorAccessTokenFactory;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.actionbar.NavigationMenuItemType;
import com.dorralor.utils.AndroidClientEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Job 20: an admin (the server's setting) acts from the admin entries of the settings; the server
 * refuses a user it does not take as an admin.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    /**
     * Passed to Phone in setUp and kept here; the second test changes its admin list after the app
     * has started, and the server then refuses the same account.
     */
    private final StandInServer.Settings settings = new StandInServer.Settings();
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        // Only the account logged in with this Facebook token is an admin; adminSettings logs in
        // with the same string.
        settings.admins.add("the-admin");
        settings.maxPopularsPerRefresh = 0;
        // The settings must be filled before this call, since the phone is built from them.
        phone = new Phone(settings);
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    // ---- another user and the server, over HTTP ----

    private String http(String method, String path, String body) throws Exception {
        // Every path is relative to the server's /api/v1.0 root on the port the phone's server
        // reports.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + phone.server.getPort() + "/api/v1.0" + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            // A body starting with "--" is taken as multipart with boundary B, matching the parts
            // publish builds; any other body is sent as JSON.
            connection.setRequestProperty("Content-Type", body.startsWith("--") ? "multipart/related; boundary=B" : "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        // getResponseCode sends the request and waits for the reply before either stream is read.
        int status = connection.getResponseCode();
        // HttpURLConnection throws on getInputStream for error statuses, so the error stream
        // carries the body of any reply of 400 or more.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // Copies byte by byte until read returns -1 at the end of the reply.
        for (int b; (b = in.read()) >= 0; )
            reply.write(b);
        // The status comes first, so callers check the outcome with startsWith("200") or
        // startsWith("404") and pass the rest to field.
        return status + " " + reply.toString("UTF-8");
    }

    private static String field(String json, String name) {
        // Takes the first "name": in the text, quoted or not, and captures up to the next quote,
        // comma or closing brace. For {"userId":7,"value":"ab"}, userId gives 7 and value gives
        // ab.
        Matcher matcher = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        // The whole reply is the failure message, so a refused request shows what the server said.
        assertTrue(json, matcher.find());
        return matcher.group(1);
    }

    private static String token(String login) {
        // The user id stays unquoted as a JSON number and the value is quoted, for example
        // {"userId":7,"value":"ab"}.
        return "{\"userId\":" + field(login, "userId") + ",\"value\":\"" + field(login, "value") + "\"}";
    }

    /** A Facebook user publishes a phrame. */
    private void publish(String facebookToken) throws Exception {
        // The login reply supplies the user id and token value that the upload request needs.
        String login = http("GET", "/login/facebook?fat=" + facebookToken, null);
        String request = http("POST", "/upload-request/public", "{\"description\":\"Sunset\",\"accessToken\":" + token(login) + "}");
        StringBuilder parts = new StringBuilder();
        // Three parts named thumbnail, header and video; the header declares a 4 by 4 size, and
        // the other parts are short placeholder text rather than real media.
        for (String[] part : new String[][]{{"thumbnail", "jpeg"}, {"header", "{\"size\":{\"width\":4,\"height\":4}}"}, {"video", "webm"}})
            parts.append("--B\r\nContent-Type: application/octet-stream\r\ncontent-disposition: form-data; name=\"")
                    .append(part[0]).append("\"\r\n\r\n").append(part[1]).append("\r\n");
        // The upload needs both the id and the challenge from the upload request's reply; anything
        // other than 200 fails the test.
        assertTrue(http("POST", "/upload/public?pid=" + field(request, "id") + "&uc=" + field(request, "challenge"), parts + "--B--\r\n")
                .startsWith("200"));
    }

    /** The home feed of a new e-mail user of that gender and age. */
    private String feedOf(String email, String gender, int age) throws Exception {
        // Goes back age years plus 100 days, in milliseconds; 365L keeps the product in long
        // arithmetic so it does not overflow int. For age 25 that is 9225 days, or 797,040,000,000
        // ms, which stays past the 25th birthday despite the roughly six leap days that a plain
        // 365 per year would miss.
        long birthday = System.currentTimeMillis() - (age * 365L + 100) * 24 * 3600 * 1000;
        String request = http("POST", "/registration/request", "{\"email\":\"" + email + "\",\"cypheredPassword\":\""
                + new AndroidClientEncryptor().encrypt("secret") + "\",\"firstName\":\"A\",\"lastName\":\"B\",\"gender\":\""
                + gender + "\",\"birthday\":" + birthday + "}");
        // The registration only counts once validated with the challenge from the request's reply.
        http("GET", "/registration/validate?ue=" + email + "&rc=" + field(request, "challenge"), null);
        // The access token is built locally from the e-mail and password and URL-encoded because
        // it travels as a query parameter.
        String login = http("GET", "/login/dorralor?pat=" + URLEncoder.encode(new DorralorAccessTokenFactory().buildAccessToken(email, "secret"), "UTF-8"), null);
        return http("GET", "/dorralor/latest?uid=" + field(login, "userId") + "&at=" + field(login, "value"), null);
    }

    // ---- the screens ----

    private static View withText(View view, String text) {
        // Depth-first search: the view itself first, then each child in order, so the first match
        // in layout order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        // Null when no TextView in the tree shows exactly this text.
        return null;
    }

    private static void tapText(View view, String text) {
        // A text that is not on screen makes withText return null, and this line then fails with a
        // NullPointerException.
        withText(view, text).performClick();
        // Lets the click's posted work run before the caller looks at the result.
        idle();
    }

    private static void waitForToast(String toast) throws InterruptedException {
        // The toast text is the failure message, and only the latest toast counts.
        assertTrue(toast, waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Types both bounds and then presses the dialog's confirm view; the dialog itself checks the
     * values.
     */
    private static void ageRange(Dialog dialog, String min, String max) {
        ((TextView) dialog.findViewById(R.id.target_min_range_value)).setText(min);
        ((TextView) dialog.findViewById(R.id.target_max_range_value)).setText(max);
        dialog.findViewById(R.id.dialog_age_range_filter).performClick();
    }

    /**
     * Leaves the given home logged in as the admin and showing the About section.
     */
    private PreferenceFragment adminSettings(ActivityHome home) throws Exception {
        // This token matches the admin name added in setUp, so the server takes this account as an
        // admin.
        FacebookUser.logIn(phone, home, "the-admin");
        FacebookUser.tapDrawer(home, NavigationMenuItemType.About);
        while (shadowOf(phone.app).getNextStartedActivity() != null) ;
        // The About section is shown as the fragment in the home's container.
        return (PreferenceFragment) home.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void anAdminActsFromTheAdminEntries() throws Exception {
        // A second account publishes first, so the admin wall has one element to act on.
        publish("poster");
        ActivityHome home = FacebookUser.openHome(phone);
        PreferenceFragment settingsScreen = adminSettings(home);

        // The admin entry opens the admin wall.
        tap(settingsScreen, R.string.preference_key_admin);
        ActivityAdminWall wall = phone.next();
        // The wall loads in the background; the "more" control appears only once an element is
        // shown.
        waitUntil(() -> wall.findViewById(R.id.fragment_wall_element_more) != null);
        wall.findViewById(R.id.fragment_wall_element_more).performClick();
        // The menu dialog stays open and is reused below for Add Popular, Promote and Disable.
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tapText(more, "Add Popular");
        waitForToast("Done");

        // Promote opens its own screen with a view limit, gender, age range and a send button.
        tapText(more, "Promote");
        ActivityPromote promote = phone.next();
        ((TextView) promote.findViewById(R.id.promote_max_views_field)).setText("100");
        ((Spinner) promote.findViewById(R.id.promote_gender_field)).setSelection(1);
        promote.findViewById(R.id.promote_age_range_button).performClick();
        Dialog ageRange = ShadowDialog.getLatestDialog();
        // An invalid range says why and sets no range: the dialog stays open.
        for (Object[] invalid : new Object[][]{{"50", "20", R.string.age_range_min_greater_than_max},
                {"", "20", R.string.age_range_empty_fields}, {"1O", "20", R.string.age_range_not_valid_value}}) {
            // Each row holds a minimum, a maximum and the message expected for them: a minimum
            // above the maximum, an empty field, and a value that is not a number.
            ageRange(ageRange, (String) invalid[0], (String) invalid[1]);
            // The error comes as a toast and the button keeps its "any age" label, so no range was
            // set.
            assertEquals(promote.getString((Integer) invalid[2]), ShadowToast.getTextOfLatestToast());
            assertTrue(ageRange.isShowing());
            assertEquals(promote.getString(R.string.promote_any_age), ((TextView) promote.findViewById(R.id.promote_age_range_button)).getText().toString());
        }
        // This range holds 25 but not 40, which the feed checks below rely on.
        ageRange(ageRange, "18", "30");
        // A valid range closes the dialog.
        assertFalse(ageRange.isShowing());
        promote.findViewById(R.id.promote_send_button).performClick();
        // Sending closes the promote screen once the server has accepted it.
        assertTrue(waitUntil(promote::isFinishing));
        // Only the 25-year-old female user gets the promoted phrame, which shows that spinner
        // index 1 stands for female and that the 18 to 30 range applies. The 40-year-old female
        // and the 25-year-old male users do not get it.
        assertTrue(feedOf("f25@example.org", "female", 25).contains("\"description\":\"Sunset\""));
        assertFalse(feedOf("f40@example.org", "female", 40).contains("\"description\":\"Sunset\""));
        assertFalse(feedOf("m25@example.org", "male", 25).contains("\"description\":\"Sunset\""));

        // Opens the admin's list of unpublished entries.
        tap(settingsScreen, R.string.preference_key_admin_unpublished);
        ActivityAdminUnpublished unpublished = phone.next();
        ListView queued = (ListView) unpublished.findViewById(R.id.admin_unpublished_list);
        // Waits until the list has exactly one row.
        assertTrue(waitUntil(() -> queued.getCount() == 1));

        // Disables the phrame from the wall's menu, which is still open.
        tapText(more, "Disable");
        waitForToast("Done");
        // The test expects the published phrame at id 1, and it is gone once disabled.
        assertTrue(http("GET", "/dorralor/get?pid=1", null).startsWith("404"));

        tap(settingsScreen, R.string.preference_key_admin_all_users);
        View users = phone.<ActivityAdminAllUsers>next().getWindow().getDecorView();
        // Both accounts logged in so far, the poster and the admin, appear in the list of all
        // users, named by their order of login.
        assertTrue(waitUntil(() -> withText(users, "Facebook user 2") != null));
        assertNotNull(withText(users, "Facebook user 1"));

        // The admin login starts logged out: the admin logs in again, then becomes a tester.
        tap(settingsScreen, R.string.preference_key_admin_login);
        ActivityAdminLogin adminLogin = phone.next();
        // The admin login screen logs the admin in through the same Facebook flow as the drawer's
        // login.
        FacebookUser.logIn(phone, adminLogin, "the-admin");
        ListView testers = (ListView) adminLogin.findViewById(R.id.admin_login_tester_list);
        adminLogin.findViewById(R.id.admin_login_create_tester).performClick();
        // Creating a tester adds one row to the tester list once the server answers.
        assertTrue(waitUntil(() -> testers.getCount() == 1));
        testers.performItemClick(null, 0, 0);
        // Picking the tester starts the home screen again within five seconds.
        assertNotNull(phone.<ActivityHome>waitForNext(5000));
        AuthenticationProvider session = Providers.getAuthenticationProvider(home);
        // The row is named after the session now in use, so the phone is logged in as the tester,
        // who is not an admin.
        assertEquals("Tester " + session.getUserId(), testers.getAdapter().getItem(0));
        assertTrue(session.isLogged());
        assertFalse(session.isAdmin());
    }

    @Test
    public void theServerRefusesAUserItNoLongerTakesAsAdmin() throws Exception {
        // Logs in as the admin while the server still lists it as one.
        ActivityHome home = FacebookUser.openHome(phone);
        PreferenceFragment settingsScreen = adminSettings(home);
        // From now on the server does not take this account as an admin, while the app still shows
        // the admin entries.
        settings.admins.clear();

        tap(settingsScreen, R.string.preference_key_admin);
        // The admin wall still opens; its request to the server is what fails.
        phone.next();
        // The refusal reaches the user only as the generic network error toast.
        waitForToast(home.getString(R.string.network_error_message));
        assertFalse(Providers.getAuthenticationProvider(home).isAdmin());
        // onResume rebuilds the settings, and without the admin flag the admin entry is no longer
        // there.
        settingsScreen.onResume();
        assertNull(settingsScreen.findPreference(home.getString(R.string.preference_key_admin)));
    }
}
