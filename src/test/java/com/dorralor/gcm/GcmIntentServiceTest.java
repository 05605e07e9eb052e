/*
 * Logs a reader in on a Phone, waits for push registration, then sends push messages and checks
 * the notification each one shows. push() builds the GCM data JSON, broadcasts it, finds the
 * recorded start of GcmIntentService, runs that service on the test thread, and returns the
 * notification at GcmIntentService.NOTIFICATION_ID, or null if there is none. tap() opens
 * ActivityHome with the notification's saved intent. The pushes come in a fixed order: the user's
 * own types first, then one for another user, then one with notifications turned off in the
 * settings.
 */
package com.dorralor.gcm;

import static com.dorralor.activities.login.FacebookUser.idle;
import static com.dorralor.activities.login.FacebookUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.dorralor.Config;
import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityHome;
import com.dorralor.activities.ActivityWallUser;
import com.dorralor.activities.login.FacebookUser;
import com.dorralor.intents.home.HomeIntentFilter;
import com.dorralor.storage.DeviceRegistrationPreferences;
import com.dorralor.ui.actionbar.NavigationMenuItemType;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19: the logged-in device registers for the pushes, and a push for its user shows a
 * notification whose tap opens the screen its type names; with the setting off nothing shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private Phone phone;
    /**
     * All notifications are cancelled before each push, so a null result means this push showed
     * nothing.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(null);
        notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    /** GCM delivers a message: the receiver starts the service, which Android then runs. */
    private Notification push(String code, long destinationUserId) {
        notifications.cancelAll();
        // Id and code both carry the type code. serializedContent is a JSON string nested inside
        // the JSON, holding userId 42 and userName Ada. destinationUserId names the user the push
        // is for.
        String data = "{\"id\":\"" + code + "\",\"code\":\"" + code + "\",\"serializedContent\":"
                + "\"{\\\"userId\\\":42,\\\"userName\\\":\\\"Ada\\\"}\",\"destinationUserId\":" + destinationUserId + "}";
        phone.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.dorralor.plugin")
                .putExtra("data", data));
        idle();
        Intent started;
        // Skips the recorded starts of any other services until the one for GcmIntentService comes
        // up.
        do {
            started = shadowOf(phone.app).getNextStartedService();
        } while (!GcmIntentService.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        // The service is built with that intent and onHandleIntent is called directly, so the
        // notification already exists when this method returns.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        return shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
    }

    /** The user taps the notification: the home screen opens with its intent. */
    private Intent tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(ActivityHome.class, intent).setup();
        return intent;
    }

    @Test
    public void aLoggedInDeviceRegistersAndShowsThePushesForItsUser() throws Exception {
        ActivityHome home = FacebookUser.openHome(phone);
        FacebookUser.logIn(phone, home, "reader");
        DeviceRegistrationPreferences registration = Providers.getDeviceRegistrationPreferences(phone.app);
        waitUntil(() -> !registration.isFirstRegistration());
        // Stored once the server took it.
        assertEquals(GoogleCloudMessaging.getInstance(phone.app).register(Config.GCM_SENDER_ID),
                PreferenceManager.getDefaultSharedPreferences(phone.app).getString(DeviceRegistrationPreferences.PROPERTY_REG_ID, null));
        long me = Providers.getAuthenticationProvider(home).getUserId();

        Notification newFollower = push("NewFollower", me);
        assertEquals("Ada started following you", newFollower.extras.getString(Notification.EXTRA_TEXT));
        // Tapping a NewFollower notification opens home with an intent that HomeIntentFilter gives
        // no type.
        assertNull(new HomeIntentFilter(phone.app, tap(newFollower)).getHomeIntentType());

        // Once the app was open, the next push stands alone again and opens its own screen.
        Notification newPost = push("NewPost", me);
        assertEquals("Ada posted a new phrame", newPost.extras.getString(Notification.EXTRA_TEXT));
        tap(newPost);
        // Tapping a NewPost notification makes home start ActivityWallUser for the userId 42 from
        // the content.
        Intent wall = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(ActivityWallUser.class.getName(), wall.getComponent().getClassName());
        assertEquals(42L, wall.getSerializableExtra("USER_ID"));

        // A push addressed to another user id shows nothing.
        assertNull(push("NewLike", me + 1));
        FacebookUser.tapDrawer(home, NavigationMenuItemType.About);
        // The notifications checkbox starts checked, so this tap turns notifications off.
        FacebookUser.tap((PreferenceFragment) home.getFragmentManager().findFragmentById(R.id.fragment_container),
                R.string.preference_key_notifications);
        assertNull(push("NewLike", me));
    }
}
