/*
 * Checks what the launcher and a shared link open. phone.launch returns the launcher screen, and
 * next() hands over the screens it started in order, or null when there are none. On the first run
 * the main menu is followed by the tutorial, and on the second run it is not. A link with a phrame
 * id opens the received-link screen.
 */
package com.dorralor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dorralor.Phone;
import com.dorralor.deeplinking.DeepLinkId;
import com.dorralor.plugin.activities.viewing.ActivityPluginReceivedPhrameDownload;
import com.dorralor.plugin.intents.DeepLinkIntentFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStarterTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(null);
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    @Test
    public void theLauncherOpensTheMainMenuWithTheTutorialOnTheFirstRunOnly() throws Exception {
        assertTrue(phone.launch(new Intent(Intent.ACTION_MAIN)).isFinishing());
        assertTrue(phone.next() instanceof ActivityMainMenu);
        assertTrue(phone.next() instanceof ActivityTutorial);

        phone.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(phone.next() instanceof ActivityMainMenu);
        assertNull(phone.next());
    }

    @Test
    public void aSharedLinkOpensTheReceivedLinkScreenForItsPhrame() throws Exception {
        phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-site.example/s/42?f=p")));

        ActivityPluginReceivedPhrameDownload screen = phone.next();

        DeepLinkId link = new DeepLinkIntentFilter(screen, screen.getIntent()).get();
        // Parsed back from the screen's own intent: the 42 in the link's path becomes phrameId,
        // and the link counts as Private.
        assertEquals(42L, (long) link.phrameId);
        assertEquals(DeepLinkId.Type.Private, link.type);
    }
}
