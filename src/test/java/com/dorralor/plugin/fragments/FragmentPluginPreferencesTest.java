/*
 * Opens the plugin settings from the main menu and taps each preference by key, checking the
 * intent it starts, or that none is started. It then plants one file in each of four cache
 * locations and a stored camera-tutorial status, confirms the clear-cache entry, and checks that a
 * progress spinner shows and then hides, that the files are gone and that the tutorial preferences
 * are empty.
 */
package com.dorralor.plugin.fragments;

import static com.dorralor.activities.login.FacebookUser.tap;
import static com.dorralor.activities.login.FacebookUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityMainMenu;
import com.dorralor.plugin.activities.ActivityPluginPreferences;
import com.dorralor.storage.DorralorStorage;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 9, the plugin's settings from the main menu: each entry acts.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentPluginPreferencesTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(null);
        Providers.getDorralorPreferenceManager(phone.app).setFirstAppLaunch(false);
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    /**
     * Pops the next started activity, or returns null if there is none; each tap consumes its own
     * intent, so every check sees only that tap's result.
     */
    private Intent started() {
        return shadowOf(phone.app).getNextStartedActivity();
    }

    @Test
    public void eachEntryOfThePluginSettingsActs() throws Exception {
        phone.launch(new Intent(Intent.ACTION_MAIN));
        ActivityMainMenu menu = phone.next();
        menu.findViewById(R.id.main_menu_settings).performClick();
        ActivityPluginPreferences screen = phone.next();
        // The settings fragment is the one placed in the platform content view.
        PreferenceFragment settings = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);

        tap(settings, R.string.preference_key_get_inspired);
        assertEquals("market://details?id=com.dorralor", started().getDataString());
        tap(settings, R.string.preference_key_share_generic);
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://www.photo-site.example"));
        tap(settings, R.string.preference_key_share_fb);
        // The test phone has no app to handle this invite, so nothing is started.
        assertNull("no Facebook app: no invite dialog", started());
        tap(settings, R.string.preference_key_rating);
        assertEquals("market://details?id=com.dorralor.plugin", started().getDataString());
        tap(settings, R.string.preference_key_dev_email);
        // The developer-mail entry starts a chooser whose inner intent uses the mailto scheme.
        assertEquals("mailto", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());

        DorralorStorage storage = Providers.getDorralorStorage(phone.app);
        // One file per cache location; createNewFile returning true confirms that the file did not
        // exist before.
        File[] cached = {new File(storage.getPublicCompactDorralorCache(), "1.phrame"),
                new File(storage.getPrivateCompactDorralorCache(), "2.phrame"),
                new File(storage.getMyPrivateDorralorDir(), "3.data"),
                new File(storage.getTempCompactDir(), "4.phrame")};
        for (File file : cached)
            assertTrue(file.createNewFile());
        SharedPreferences cameraTutorial = phone.app.getSharedPreferences("showcase_prefs", Context.MODE_PRIVATE);
        // A tutorial status is stored so that clearing the data can be seen in the tutorial's
        // preferences.
        cameraTutorial.edit().putInt("status_CameraTutorialId", -1).commit();

        tap(settings, R.string.preference_key_clear_cache_data);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's answer: the caches are cleared off the main thread, under the spinner.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
        // Waits until the spinner hides, which marks the end of the clearing.
        assertTrue(waitUntil(() -> !spinner.isShowing()));
        for (File file : cached)
            assertFalse(file.getPath(), file.exists());
        assertTrue("the camera tutorial shows again", cameraTutorial.getAll().isEmpty());
    }
}
