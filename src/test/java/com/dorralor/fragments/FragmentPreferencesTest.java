/*
 * Logs a reader in on a Phone, opens the settings fragment from the home drawer, and taps its
 * entries one by one. Each result is read from DorralorPreferences, from the device registration
 * store, or from the intent Robolectric recorded as the next started activity. Because started()
 * pops one recorded intent per call, the intents left over from login and the drawer are drained
 * before the first tap, so each later call sees that tap's own intent. The cache clearing runs
 * last. After it, the notifications setting that was tapped off reads as enabled again, both on
 * its checkbox and in the store.
 */
package com.dorralor.fragments;

import static com.dorralor.activities.login.FacebookUser.tap;
import static com.dorralor.activities.login.FacebookUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityHome;
import com.dorralor.activities.login.FacebookUser;
import com.dorralor.storage.DeviceRegistrationPreferences;
import com.dorralor.storage.DorralorPreferences;
import com.dorralor.ui.actionbar.NavigationMenuItemType;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 9, the home drawer's settings: each entry acts, and the logout takes the device's push
 * registration off the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentPreferencesTest {
    /**
     * A new Phone is made before each test and shut down after it.
     */
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(null);
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    /**
     * Pops the next activity intent the app started, or returns null once none are left.
     */
    private Intent started() {
        return shadowOf(phone.app).getNextStartedActivity();
    }

    @Test
    public void eachEntryOfTheHomeSettingsActs() throws Exception {
        ActivityHome home = FacebookUser.openHome(phone);
        FacebookUser.logIn(phone, home, "reader");
        DeviceRegistrationPreferences registration = Providers.getDeviceRegistrationPreferences(phone.app);
        // Registration must finish before the logout, which later flips it back to a first
        // registration.
        assertTrue(waitUntil(() -> !registration.isFirstRegistration()));
        FacebookUser.tapDrawer(home, NavigationMenuItemType.About);
        PreferenceFragment settings = (PreferenceFragment) home.getFragmentManager().findFragmentById(R.id.fragment_container);
        // This reader gets no admin entry.
        assertNull(settings.findPreference(home.getString(R.string.preference_key_admin)));
        while (started() != null) ;

        DorralorPreferences preferences = Providers.getDorralorPreferenceManager(phone.app);
        // Both checkboxes start checked, so a single tap leaves each one reading false.
        tap(settings, R.string.preference_key_notifications);
        tap(settings, R.string.preference_key_automatic_download);
        assertFalse(preferences.areNotificationsEnabled());
        assertFalse(preferences.isAutomaticDownloadEnabled());

        tap(settings, R.string.preference_key_share_generic);
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://www.photo-site.example"));
        tap(settings, R.string.preference_key_share_fb);
        // With no Facebook app on the device, this entry starts no activity.
        assertNull("no Facebook app: no invite dialog", started());
        tap(settings, R.string.preference_key_share_gp);
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", started().getAction());
        tap(settings, R.string.preference_key_rating);
        assertEquals("market://details?id=com.dorralor.plugin", started().getDataString());
        tap(settings, R.string.preference_key_dev_email);
        // The developer email entry starts a chooser. The intent it wraps carries mailto data.
        assertEquals("mailto", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());

        tap(settings, R.string.preference_key_logout);
        assertFalse(Providers.getAuthenticationProvider(home).isLogged());
        // The logout restarts the home screen with FRAGMENT_TO_LOAD set to "Gallery".
        assertEquals("Gallery", started().getStringExtra("FRAGMENT_TO_LOAD"));
        // Cleared once the server took the unregistration, which runs after the logout.
        assertTrue(waitUntil(registration::isFirstRegistration));

        // An empty file placed in the public compact cache must be gone once the caches are
        // cleared.
        File cached = new File(Providers.getDorralorStorage(phone.app).getPublicCompactDorralorCache(), "1.phrame");
        assertTrue(cached.createNewFile());
        tap(settings, R.string.preference_key_clear_cache_data);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's answer: the caches are cleared off the main thread, under the spinner.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The task just run shows a ProgressDialog. Its hiding marks the end of the clearing,
        // which is why the test waits for that before reading the file and the preferences.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
        assertTrue(waitUntil(() -> !spinner.isShowing()));
        assertFalse(cached.exists());
        assertTrue(((CheckBoxPreference) settings.findPreference(home.getString(R.string.preference_key_notifications))).isChecked());
        assertTrue(preferences.areNotificationsEnabled());
    }
}
