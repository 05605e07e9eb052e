package com.dorralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityHome;
import com.dorralor.converting.DorralorConverter;
import com.dorralor.converting.codecs.CompatibleCodec;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.entities.raw.RawDirStub;
import com.dorralor.entities.raw.RawPhrame;
import com.dorralor.fragments.FragmentWallBase;
import com.dorralor.networking.ExtInputStream;
import com.dorralor.networking.Proxy;
import com.dorralor.networking.RequestUploadWithData;
import com.dorralor.social.LoginMode;
import com.dorralor.ui.actionbar.NavigationMenuItemType;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import ext.android.networking.MultipartContentBuilder;
import ext.java.io.StreamProgressListener;
import ext.java.listeners.ProgressListener;
import galtalia.Routes;
import galtalia.entities.UploadInfo;
import galtalia.entities.authentication.LogInAccessToken;
import galtalia.entities.phrame.FrameHeader;
import galtalia.entities.phrame.OnlinePhrame;
import galtalia.entities.phrame.Vector;
import galtalia.queries.QueryAddComment;
import galtalia.queries.QueryRequestUploadAuth;

import org.junit.Assert;
import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/**
 * The social side's world for the tests, as a rule: the phone and its stand-in server; other users
 * and their phrames made through the server's own HTTP API; the app's user logged in as a Facebook
 * login leaves it; waits for the app's background work while the main looper runs. Below Android 5
 * the app decodes phrames with its bundled ffmpeg (Robolectric has no MediaCodec).
 */
public class Social extends ExternalResource {
    /**
     * Static, so it is made once per process and reused by later instances, even after their phone
     * changes.
     */
    private static byte[][] parts;

    private final StandInServer.Settings settings;
    private final boolean belowAndroid5;
    /**
     * Captured when the rule is built, before before() may change it; after() restores it.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private final HttpRequestFactory http = AndroidHttp.newCompatibleTransport().createRequestFactory();
    public Phone phone;
    public Routes routes;

    public Social() {
        // Default server settings and the device's current SDK level.
        this(null, false);
    }

    public Social(StandInServer.Settings settings, boolean belowAndroid5) {
        this.settings = settings;
        this.belowAndroid5 = belowAndroid5;
    }

    /** A server on which this Facebook token's account is an admin and populars publish at once. */
    public static StandInServer.Settings admin(String facebookToken) {
        StandInServer.Settings settings = new StandInServer.Settings();
        settings.admins.add(facebookToken);
        // With a refresh of 0, populars publish at once instead of on a timer.
        settings.popularRefreshMillis = 0;
        return settings;
    }

    @Override
    protected void before() throws Exception {
        // Set before the phone starts, so the app sees Android 4.4 from its first use.
        if (belowAndroid5)
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        phone = new Phone(settings);
        // Must follow the Phone, which sets TESTING_HOST_ADDRESS to the server's port.
        routes = new Routes(URI.create("http://" + Config.TESTING_HOST_ADDRESS));
    }

    @Override
    protected void after() {
        phone.shutDown();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    //region the server, as other users use it

    /** A user of the server, as a Facebook login with this token makes one. */
    public LogInAccessToken user(String facebookToken) throws Exception {
        return new Gson().fromJson(get(routes.facebookLogin(facebookToken)), LogInAccessToken.class);
    }

    /** Calls a GET route of the server (e.g. Routes.addAsFollower). */
    public String get(URI route) throws Exception {
        return http.buildGetRequest(new GenericUrl(route)).execute().parseAsString();
    }

    /** The phrame as the server shows it to the viewer. */
    public OnlinePhrame phrame(LogInAccessToken viewer, long phrameId) throws Exception {
        return new Gson().fromJson(get(routes.getPhrameWithAuthentication(viewer, phrameId)), OnlinePhrame.class);
    }

    public void comment(LogInAccessToken user, long phrameId, String message) throws Exception {
        http.buildPostRequest(new GenericUrl(routes.addComment()), new JsonHttpContent(GsonFactory.getDefaultInstance(),
                new QueryAddComment(user, phrameId, message))).execute();
    }

    /** The user's avatar: a red JPEG. */
    public void avatar(LogInAccessToken user) throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The part name must be Routes.FILE_NAME_UPLOAD_AVATAR for the route to accept the upload.
        http.buildPostRequest(new GenericUrl(routes.uploadUserAvatar(user)), new MultipartContentBuilder()
                .setByteArrayPart(jpeg.toByteArray(), Routes.FILE_NAME_UPLOAD_AVATAR,
                        new StreamProgressListener(jpeg.size(), new ProgressListener<Long>() {
                        })).build()).execute();
    }

    /** A public phrame of the user: 3 frames compressed by the app's converter. */
    public OnlinePhrame upload(LogInAccessToken owner, String description) throws Exception {
        UploadInfo uploadInfo = new Gson().fromJson(http.buildPostRequest(new GenericUrl(routes.uploadRequestPublic()),
                new JsonHttpContent(GsonFactory.getDefaultInstance(), new QueryRequestUploadAuth(description, owner)))
                .execute().parseAsString(), UploadInfo.class);
        // Every upload sends the same bytes; only the description differs. The order is thumbnail,
        // header, video.
        byte[][] p = parts();
        return new Proxy(routes).uploadPhrame(new RequestUploadWithData(uploadInfo, stream(p[0]), stream(p[1]), stream(p[2])),
                new ProgressListener<Long>() {
                });
    }

    /**
     * The length is passed explicitly, taken from the array.
     */
    private static ExtInputStream stream(byte[] bytes) {
        return new ExtInputStream(new ByteArrayInputStream(bytes), bytes.length);
    }

    /** Thumbnail, header and video of one phrame, made once (needs NATIVE graphics). */
    private byte[][] parts() throws Exception {
        // Built on the first call, using that call's phone storage.
        if (parts == null) {
            File dir = Files.createTempDirectory("phrame").toFile();
            File rawDir = new File(dir, "raw");
            rawDir.mkdirs();
            RawPhrame raw = RawPhrame.create(new RawDirStub(rawDir), new File(dir, "a.phrame"));
            int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
            for (int i = 0; i < colors.length; i++) {
                Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(colors[i]);
                raw.addFrame(bitmap, new FrameHeader(i * 100L, new Vector(1, 2, 3), null, null));
            }
            CompactPhrame compact = raw.save();
            int current = Build.VERSION.SDK_INT;
            // CompatibleCodec takes its ffmpeg path at level 19. The finally block restores the
            // previous level even if conversion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
            try {
                CompressedPhrame compressed = new DorralorConverter(Providers.getDorralorStorage(phone.app),
                        new CompatibleCodec(phone.app)).toCompressedPhrame(compact);
                // The order thumbnail, header, video is what upload() indexes.
                parts = new byte[][]{compact.getFrame(0).getJpegBytes(),
                        compressed.getHeaderStream().getInputStream().readAllBytes(),
                        Files.readAllBytes(compressed.getVideo().toPath())};
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", current);
            }
        }
        return parts;
    }

    //endregion

    //region the app

    /** The app's user logged in with this Facebook token, as the Facebook login leaves the app. */
    public void logIn(ActivityBase screen, String facebookToken) {
        // Sets the Facebook SDK's current token first, then the login mode, so the app reads that
        // token.
        com.facebook.AccessToken.setCurrentAccessToken(facebookToken(facebookToken));
        Providers.getAuthenticationProvider(screen).setLoginMode(LoginMode.Facebook);
    }

    public static com.facebook.AccessToken facebookToken(String token) {
        // The user id is derived from the token: "abc" becomes "fb-abc".
        return new com.facebook.AccessToken(token, "app", "fb-" + token,
                Arrays.asList("public_profile", "user_birthday", "user_friends", "email"), null, null, null, null);
    }

    /**
     * The plugin's launcher opens the main menu, from which no screen reaches the social side: its
     * home is opened through the intent the app's navigator builds, logged in with the Facebook
     * token when it is not null. The phone has run the app before (no tutorial).
     */
    public ActivityHome openHome(String facebookToken) throws Exception {
        // Marks the app as already run, so the tutorial does not open.
        Providers.getDorralorPreferenceManager(phone.app).setFirstAppLaunch(false);
        phone.launch(new Intent(Intent.ACTION_MAIN));
        // The first screen after the starter is the main menu.
        ActivityBase mainMenu = phone.next();
        // Logs in before going home, so home opens with the session already present.
        if (facebookToken != null)
            logIn(mainMenu, facebookToken);
        mainMenu.getNavigator().goToHome();
        return phone.next();
    }

    /** Taps the drawer's item. */
    public static void click(ActivityHome home, NavigationMenuItemType item) {
        ListView drawer = (ListView) home.findViewById(R.id.home_navigation_menu_list);
        // Builds the row from the adapter at the enum's ordinal, so ordinals must match row
        // positions. section() then runs the fragment transaction the click commits.
        drawer.getAdapter().getView(item.ordinal(), null, drawer).performClick();
        section(home);
    }

    /** The drawer item's label. */
    public static String label(ActivityHome home, NavigationMenuItemType item) {
        ListView drawer = (ListView) home.findViewById(R.id.home_navigation_menu_list);
        return ((TextView) drawer.getAdapter().getView(item.ordinal(), null, drawer)
                .findViewById(R.id.navigation_menu_item_text)).getText().toString();
    }

    /** The fragment in the screen's container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T section(Activity screen) {
        // Runs the pending transactions, so a fragment that was just committed is found.
        screen.getFragmentManager().executePendingTransactions();
        return (T) screen.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The wall list of the screen, once it shows this many phrames. */
    public static RecyclerView wall(Activity screen, final int phrames) throws Exception {
        final FragmentWallBase wall = section(screen);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.fragment_wall_recycler_view);
        // Needs exactly this count in the provider and at least one laid-out row; fails after 60
        // s.
        waitFor("the wall", () -> wall.getOnlineDorralorProvider().size() == phrames && list.getChildCount() > 0);
        return list;
    }

    /** The row at this position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // An off-screen row has no holder; scrolling and idling lay it out before the second
        // lookup.
        if (holder == null) {
            list.scrollToPosition(position);
            idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    public static void returnResult(Activity parent, Activity child) {
        // The child must already have called finish().
        Assert.assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The text of the snackbar the screen shows, or null. */
    public static String snackbar(Activity screen) {
        // Idles first, so a snackbar that was just shown is laid out before the lookup.
        idle();
        TextView text = (TextView) screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static void snackbarAction(Activity screen) {
        screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    /** Runs what the main looper has due, and the frames of the next 50 ms. */
    public static void idle() {
        // Advances the looper's clock by 50 ms, so delayed posts within that window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main looper until the condition holds (background work posts its results there),
     * with the clock moving on so that frames, animations and delayed posts run too.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A 60 s wall-clock limit, separate from the looper's simulated clock.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Simulated time moves 20 ms per pass, while the real 10 ms sleep lets background
            // threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call())
                return;
            // Checked after the condition, so a condition that holds on the last pass still
            // passes.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    //endregion
}
