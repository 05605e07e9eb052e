/*
 * Opens a five-frame saved phrame from the gallery and drags a finger across the phrame view,
 * recording each change in the frame number read from the view's image buffer, and expects 0 to 4
 * in order. It then simulates a rotation through the view's surface texture listener and checks
 * that the earlier render thread ends, and finally deletes the phrame from the viewer's menu and
 * checks that the file and the provider entry are gone.
 */
package com.dorralor.plugin.activities.viewing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.GridView;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityMainMenu;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.plugin.activities.ActivityPluginGallery;
import com.dorralor.plugin.activities.SavedPhrames;
import com.dorralor.viewer.ImageBuffer;
import com.dorralor.viewer.PhrameView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 4 and 5: a saved phrame opened from the gallery is viewed by swiping across it, and the
 * viewer's delete item removes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPluginViewCompactPhrameTest {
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

    @Test
    public void swipingAcrossThePhrameShowsItsFramesInOrderAndDeleteRemovesIt() throws Exception {
        CompactPhrame phrame = SavedPhrames.save(phone.app, "20240101_100000", 0, 1, 2, 3, 4);
        phone.launch(new Intent(Intent.ACTION_MAIN));
        ActivityMainMenu menu = phone.next();
        menu.findViewById(R.id.main_menu_gallery).performClick();
        ActivityPluginGallery gallery = phone.next();
        GridView grid = (GridView) gallery.findViewById(R.id.plugin_gallery_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ActivityPluginViewCompactPhrame viewer = phone.next();
        PhrameView view = (PhrameView) viewer.findViewById(R.id.phrame_view);
        // The image buffer is read by reflection; the grey of its current bitmap gives the frame
        // number on screen.
        ImageBuffer frames = ReflectionHelpers.getField(view, "imageBuffer");

        List<Integer> shown = new ArrayList<Integer>();
        // The move step is width / 20, about 21 moves from x 0 to the full width; a width below 20
        // would make the step zero and the loop would never advance.
        int width = view.getWidth();
        long down = SystemClock.uptimeMillis();
        // The touch starts at the left edge, at a fixed y of 100.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 100, 0));
        for (int x = 0; x <= width; x += width / 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 100, 0));
            int number = SavedPhrames.number(frames.getBitmap());
            // Only changes are recorded, so any repeat or backward step would break the expected
            // list 0, 1, 2, 3, 4.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != number)
                shown.add(number);
            Thread.sleep(30); // a finger's pace, not a fling
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, width, 100, 0));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), shown);

        // The phone turns: the surface takes a new size, and the earlier render thread stops.
        TextureView.SurfaceTextureListener surface = view.getSurfaceTextureListener();
        SurfaceTexture texture = new SurfaceTexture(0);
        // The surface first becomes available at a portrait size, which starts the render thread
        // read next.
        surface.onSurfaceTextureAvailable(texture, 480, 800);
        Thread upright = ReflectionHelpers.getField(view, "renderThread");
        surface.onSurfaceTextureSizeChanged(texture, 800, 480);
        // The size change must stop that thread within the two-second join.
        upright.join(2000);
        assertFalse(upright.isAlive());
        surface.onSurfaceTextureDestroyed(texture);

        // The viewer's delete item asks for confirmation. After the positive button, idling the
        // main looper runs the deletion's posted work.
        shadowOf(viewer).clickMenuItem(R.id.action_bar_view_compact_plugin_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(viewer.isFinishing());
        assertFalse(phrame.getFile().exists());
        assertEquals(0, Providers.getCompactDorralorProvider(phone.app).getItemCount());
    }
}
