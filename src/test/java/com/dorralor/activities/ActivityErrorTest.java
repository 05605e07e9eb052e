/*
 * Follows shared links into error screens. A link the app can't serve finishes the first screen
 * and opens ActivityError, whose button starts the main menu in a cleared task. With the server's
 * apiRetired setting on, the download screen finishes and ActivityApiNotSupported opens. The
 * settings object is shared with the Phone and changed mid-test.
 */
package com.dorralor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorralor.Phone;
import com.dorralor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * Job 10: the error screen and the old-API screen (the server answers 410), with their ways out.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityErrorTest {
    /**
     * The same object goes to the Phone in setUp, and the test sets apiRetired on it after the
     * phone is built.
     */
    private final StandInServer.Settings settings = new StandInServer.Settings();
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(settings);
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    @Test
    public void aBadLinkEndsOnTheErrorScreenAndARetiredApiOnTheOldApiScreen() throws Exception {
        phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-site.example/s/0")));
        assertTrue(phone.next().isFinishing());
        ActivityError error = phone.next();
        error.findViewById(R.id.error_back_to_menu).performClick();
        Intent menu = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(ActivityMainMenu.class.getName(), menu.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK means the menu starts a fresh task with no screens
        // under it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, menu.getFlags());
        assertTrue(error.isFinishing());

        // The download's failure opens the error screen, and the old-API screen comes on top.
        settings.apiRetired = true;
        phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-site.example/s/1")));
        Activity download = phone.next();
        // The retired-API answer is waited for for up to 10 s.
        ActivityApiNotSupported oldApi = phone.waitForNext(10000);
        assertTrue(download.isFinishing());
        oldApi.findViewById(R.id.api_not_supported_update).performClick();
        // The update button opens the app's store page. After that, the started-activity queue
        // holds the error screen and then nothing.
        assertEquals("market://details?id=com.dorralor.plugin", shadowOf(phone.app).getNextStartedActivity().getDataString());
        assertEquals(ActivityError.class.getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }
}
