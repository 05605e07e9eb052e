/*
 * Drives the gallery screen reached from the main menu on a Robolectric phone. Phrames are written
 * by SavedPhrames, whose frames are flat greys that encode a number, so a thumbnail or an edited
 * frame can be identified by reading its centre pixel. The first test covers the empty states
 * (unusable storage, then an empty gallery), newest-first ordering, and the tap that opens the
 * viewer. The second test uses the long-press dialog as an admin: details, mail, edit through a
 * separately built editing activity whose result is handed back, and delete. openGallery,
 * longPress and thumbnailNumber do the menu navigation, dialog picking and background-load waiting
 * for both tests.
 */
package com.dorralor.plugin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityEditing;
import com.dorralor.activities.ActivityMainMenu;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.plugin.activities.viewing.ActivityPluginViewCompactPhrame;
import com.dorralor.storage.DorralorStorage;
import com.nostra13.universalimageloader.core.ImageLoader;

import ext.android.utils.DeviceInfo;

import java.io.File;

import galtalia.entities.authentication.UserRole;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 3 and 5: the gallery of the main menu, its thumbnails and taps, and the long-press dialog
 * (edit, delete, and for an admin mail and details).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPluginGalleryTest {
    /**
     * A new phone is created in setUp and shut down in tearDown, so no state carries over between
     * tests.
     */
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(null);
        // The first-launch flag is cleared before any launch reads it.
        Providers.getDorralorPreferenceManager(phone.app).setFirstAppLaunch(false);
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    @Test
    public void theGalleryShowsAThumbnailPerPhrameNewestFirstAndATapOpensThePhrame() throws Exception {
        // With the storage card gone (its path is no folder), the gallery opens empty.
        DorralorStorage storage = new DorralorStorage(phone.app);
        // The real storage device is kept so that it can be restored once the empty-card case is
        // checked.
        File card = storage.getStorageDevice();
        // The temp file is a regular file, so a "sdcard" path under it cannot exist as a folder.
        File notAFolder = File.createTempFile("card", null);
        notAFolder.deleteOnExit();
        storage.setStorageDevice(new File(notAFolder, "sdcard"));
        ActivityPluginGallery gallery = openGallery().get();
        assertTrue(gallery.findViewById(R.id.plugin_gallery_empty).isShown());
        // The gallery is finished and the storage restored before the next open; otherwise later
        // opens would still see the broken path.
        gallery.finish();
        storage.setStorageDevice(card);

        gallery = openGallery().get();
        GridView grid = (GridView) gallery.findViewById(R.id.plugin_gallery_grid);
        // With the real storage in place but nothing saved yet, the grid has no items and the
        // empty view still shows.
        assertEquals(0, grid.getCount());
        assertTrue(gallery.findViewById(R.id.plugin_gallery_empty).isShown());
        gallery.finish();

        // The older phrame starts with frame 0 and the newer one with frame 3. A thumbnail shows
        // its phrame's first frame, so 0 or 3 identifies which phrame sits at each position.
        CompactPhrame older = SavedPhrames.save(phone.app, "20240101_100000", 0, 1, 2);
        CompactPhrame newer = SavedPhrames.save(phone.app, "20240102_100000", 3, 4);
        gallery = openGallery().get();
        grid = (GridView) gallery.findViewById(R.id.plugin_gallery_grid);

        assertFalse(gallery.findViewById(R.id.plugin_gallery_empty).isShown());
        assertEquals(2, grid.getChildCount());
        // A thumbnail of 3 at position 0 and 0 at position 1 shows that the newer phrame comes
        // first.
        assertEquals(3, thumbnailNumber(grid, 0));
        assertEquals(0, thumbnailNumber(grid, 1));

        // Position 1 is the older phrame, so the viewer must receive the older phrame's file.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        ActivityPluginViewCompactPhrame viewer = phone.next();
        // The viewer's phrame is read from a private field by reflection, and the two are compared
        // by file.
        assertEquals(older.getFile(), ((CompactPhrame) ReflectionHelpers.getField(viewer, "compactPhrame")).getFile());
    }

    @Test
    public void aLongPressEditsOrDeletesThePhrameAndForAnAdminMailsItOrShowsItsDetails() throws Exception {
        CompactPhrame phrame = SavedPhrames.save(phone.app, "20240101_100000", 0, 1, 2, 3);
        ActivityController<ActivityPluginGallery> controller = openGallery();
        ActivityPluginGallery gallery = controller.get();
        // The phone's user is an admin (signed in earlier).
        Providers.getAuthenticationProvider(gallery).setUserRole(UserRole.admin);
        GridView grid = (GridView) gallery.findViewById(R.id.plugin_gallery_grid);

        // Details for the four-frame phrame: the message reports 4 frames, a version and this
        // device's name.
        longPress(grid, 0, 3);
        assertTrue(message().contains("Frames: 4"));
        assertTrue(message().contains("Version: 2"));
        assertTrue(message().contains(new DeviceInfo().getDeviceName()));
        ShadowDialog.getLatestDialog().dismiss();

        // Mail starts a chooser that wraps an ACTION_SENDTO intent, with the phrame file attached
        // as its stream.
        longPress(grid, 0, 2);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromFile(phrame.getFile()), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // Edit: the second frame is unchecked, the others are kept as a new phrame.
        longPress(grid, 0, 0);
        // The edit is requested for a result; Robolectric does not run it, so its intent is
        // replayed into an editing activity built by hand.
        ShadowActivity.IntentForResult edit = shadowOf(gallery).getNextStartedActivityForResult();
        // The gallery is paused and stopped, as when another activity covers it, so that the later
        // restart and resume follow the normal lifecycle order.
        controller.pause().stop();
        ActivityEditing editing = Robolectric.buildActivity(ActivityEditing.class, edit.intent).setup().get();
        GridView frames = (GridView) editing.findViewById(R.id.editing_grid);
        // Unchecks frame 1; frames 0, 2 and 3 stay checked.
        frames.getChildAt(1).findViewById(R.id.editing_thumbnail_checkbox).performClick();
        editing.findViewById(R.id.editing_confirm).performClick();
        // Polls for up to 10 seconds, idling the main looper so that the posted save work can run,
        // until the editing screen finishes itself.
        for (long end = System.currentTimeMillis() + 10000; !editing.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ActivityEditing.RESULT_OK, shadowOf(editing).getResultCode());
        // Hands the editing result back to the gallery, as onActivityResult would.
        shadowOf(gallery).receiveResult(edit.intent, shadowOf(editing).getResultCode(), shadowOf(editing).getResultIntent());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The grid now holds two entries: the original phrame and the newly saved one.
        assertEquals(2, grid.getChildCount());
        CompactPhrame edited = Providers.getCompactDorralorProvider(phone.app).get(0);
        // The provider's first item is the file the editing screen returned.
        assertEquals(new File(shadowOf(editing).getResultIntent().getData().getPath()), edited.getFile());
        assertEquals(3, edited.numOfFrames());
        // Frames 0, 2 and 3, in order, show that only the unchecked frame was dropped and the
        // order was kept.
        assertEquals(0, SavedPhrames.number(edited.getFrame(0).getBitmap()));
        assertEquals(2, SavedPhrames.number(edited.getFrame(1).getBitmap()));
        assertEquals(3, SavedPhrames.number(edited.getFrame(2).getBitmap()));

        // Position 1 is now the original phrame. Option 1 deletes it once the confirmation's
        // positive button is clicked.
        longPress(grid, 1, 1);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(phrame.getFile().exists());
        assertEquals(1, grid.getChildCount());
    }

    private ActivityController<ActivityPluginGallery> openGallery() throws Exception {
        // Each call launches the main menu again. The gallery button's intent is only recorded, so
        // the gallery is built from that intent and set up through create, start and resume.
        phone.launch(new Intent(Intent.ACTION_MAIN));
        ActivityMainMenu menu = phone.next();
        menu.findViewById(R.id.main_menu_gallery).performClick();
        ActivityController<ActivityPluginGallery> gallery = Robolectric.buildActivity(ActivityPluginGallery.class,
                shadowOf(phone.app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /**
     * Long-presses the grid's item and picks the dialog's option.
     */
    private static void longPress(GridView grid, int position, int option) {
        // Calls the long-click listener directly instead of simulating a touch; the latest alert
        // dialog is then the options list.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of the latest dialog's platform message view.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Waits for the grid's thumbnail (loaded in the background) and reads its number.
     */
    private static int thumbnailNumber(GridView grid, int position) throws InterruptedException {
        // The thumbnail loads in the background. A BitmapDrawable can already be present while a
        // load is still pending, so the check also requires the image loader to have no URI in
        // flight for this view.
        ImageView image = (ImageView) grid.getChildAt(position).findViewById(R.id.plugin_gallery_image);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = image.getDrawable();
            if (ImageLoader.getInstance().getLoadingUriForView(image) == null && drawable instanceof BitmapDrawable)
                return SavedPhrames.number(((BitmapDrawable) drawable).getBitmap());
        }
        // Reached after 10 seconds without a finished thumbnail.
        throw new AssertionError("No thumbnail");
    }
}
