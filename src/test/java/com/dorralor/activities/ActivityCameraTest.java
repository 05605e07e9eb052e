/*
 * Drives the camera screen end to end under Robolectric. setUp registers two cameras and two
 * sensors on a fresh Phone. openCamera goes through the main menu's permission request to a set-up
 * ActivityCamera and feeds it upright sensor readings; the tests then click tools, pick modes
 * through the mode dialog and push numbered preview frames. The phone, the controller and the
 * screen are shared by the helpers, and camera() reads the screen by reflection to reach the open
 * android.hardware.Camera, so openCamera must run before camera(), preview() or cameraController
 * are used. Saved frames are checked by turning each bitmap's centre pixel back into the number
 * its frame was filled with.
 */
package com.dorralor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorralor.Phone;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.plugin.activities.viewing.ActivityPluginViewCompactPhrame;
import com.dorralor.showcase.MaterialShowcaseView;
import com.dorralor.storage.DorralorStorage;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 2: recording a phrame, from the main menu's camera button to the viewer of the saved phrame.
 * Robolectric's camera is the device's (a back camera with a torch and a front one); the preview
 * frames are NV21 bytes whose brightness numbers them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityCameraTest {
    /**
     * Preview size in pixels. preview() sizes its NV21 buffers from it: 640×480 = 307200 luma
     * bytes plus half as many chroma bytes, 460800 in all.
     */
    private static final int WIDTH = 640, HEIGHT = 480;
    /**
     * Granted up front only in the storage test, which skips the menu's permission request that
     * openCamera answers.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Built fresh in each setUp and shut down in tearDown.
     */
    private Phone phone;
    /**
     * Kept so a test can drive the same screen through pause, stop, restart and resume.
     */
    private ActivityController<ActivityCamera> cameraController;
    /**
     * Read by camera() to reach the device object; it is null until openCamera has run.
     */
    private ActivityCamera cameraScreen;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(null);
        // Turns off the first-launch state before any screen starts.
        Providers.getDorralorPreferenceManager(phone.app).setFirstAppLaunch(false);
        // The ids matter: the tests read ShadowCamera.getLastOpenedCameraId() and expect 0 for the
        // back camera and 1 for the front one.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // Both sensors must be registered before the screen starts, because openCamera looks them
        // up with getDefaultSensor to address its readings.
        ShadowSensorManager sensors = shadowOf((SensorManager) phone.app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    @Test
    public void recordingInEachModeDiscardingOnceThenSavingOpensThePhrameWithItsFramesInOrder() throws Exception {
        // Flow: coach marks, night mode with the torch, a camera switch, the auto-shutter
        // countdown, a selfie take that is discarded, then auto and custom takes that are saved.
        // The saved phrame must hold exactly frames 4 to 8.
        ActivityCamera camera = openCamera();
        tapCoachMarks(camera, R.string.camera_tutorial_record_text, R.string.camera_tutorial_select_mode,
                R.string.camera_tutorial_continue_text);

        // Night mode turns the torch on, and while it is on the flash-off button is the one shown.
        chooseMode(camera, R.id.camera_func_night);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_tool_flash_off).getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        // Redrawn, the flash buttons still show the flash on.
        ((FlashController) ReflectionHelpers.getField(camera, "_flashController")).refresh();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_tool_flash_off).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_tool_flash_on).getVisibility());
        // Tapping flash-off sets the open camera's flash mode back to OFF.
        camera.findViewById(R.id.camera_tool_flash_off).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());

        // The switch opens the front camera (id 1), which has no flash modes set, so flash-on
        // stays hidden. A second switch returns to id 0.
        camera.findViewById(R.id.camera_tool_switch).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_tool_flash_on).getVisibility());
        camera.findViewById(R.id.camera_tool_switch).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        chooseMode(camera, R.id.camera_func_auto_shutter);
        View record = camera.findViewById(R.id.activity_camera_record_button);
        record.performClick();
        record.performClick();
        // A countdown left by choosing another mode doesn't keep the next one from starting.
        record.performClick();
        // A countdown started by the third click is left running across the change to auto and
        // back. The next click must still start a fresh one.
        chooseMode(camera, R.id.camera_func_auto);
        chooseMode(camera, R.id.camera_func_auto_shutter);
        record.performClick();
        TextView count = (TextView) record;
        // The record button's text is the countdown. The loop idles the main looper every 50 ms of
        // real time until the text leaves "5" or 3 s pass, and then it must read "4".
        for (long end = System.currentTimeMillis() + 3000; count.getText().toString().equals("5") && System.currentTimeMillis() < end; Thread.sleep(50))
            idle();
        assertEquals("4", count.getText().toString());
        record.performClick();

        // Selfie mode reopens the front camera, id 1.
        chooseMode(camera, R.id.camera_func_selfie);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Frames 0 to 2 arrive while the button is held and frame 3 after release. None of them
        // may reach the saved phrame.
        touch(record, MotionEvent.ACTION_DOWN);
        preview(0, 1, 2);
        touch(record, MotionEvent.ACTION_UP);
        preview(3);

        // The delete is confirmed in a dialog. Afterwards the confirm button is hidden again
        // because no take is left.
        camera.findViewById(R.id.camera_action_bar_delete).performClick();
        confirmDialog();
        assertEquals(View.GONE, camera.findViewById(R.id.camera_action_bar_confirm).getVisibility());

        // Auto mode goes back to the back camera, id 0. A click starts recording, frames 4 to 6
        // arrive, and a click stops it; custom mode's press-and-hold then adds frames 7 and 8 to
        // the same take.
        chooseMode(camera, R.id.camera_func_auto);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        record.performClick();
        preview(4, 5, 6);
        record.performClick();
        chooseMode(camera, R.id.camera_func_custom);
        touch(record, MotionEvent.ACTION_DOWN);
        preview(7, 8);
        touch(record, MotionEvent.ACTION_UP);

        camera.findViewById(R.id.camera_action_bar_confirm).performClick();
        // The save does not finish on the spot, so the viewer is waited for for up to 20 s.
        ActivityPluginViewCompactPhrame viewer = phone.waitForNext(20000);

        assertNotNull(viewer);
        CompactDorralorProvider gallery = Providers.getCompactDorralorProvider(phone.app);
        // Exactly one phrame is in the gallery, and the viewer shows its file. Its frame i decodes
        // to 4 + i, for example frame 0 to 4 and frame 4 to 8, which proves both the order and the
        // discard.
        assertEquals(1, gallery.getItemCount());
        CompactPhrame phrame = gallery.get(0);
        assertEquals(phrame.getFile(), ((CompactPhrame) ReflectionHelpers.getField(viewer, "compactPhrame")).getFile());
        assertEquals(5, phrame.numOfFrames());
        for (int i = 0; i < 5; i++)
            assertEquals(4 + i, brightnessNumber(phrame.getFrame(i).getBitmap()));
        assertEquals(2, phrame.getHeader().version);
        assertNotNull(phrame.getHeader().deviceName);
    }

    @Test
    public void tooFewFramesAndBackWithFramesAnswerWithTheirMessagesAndTheModeOutlivesADiscard() throws Exception {
        // Checks three things: a one-frame take is refused with the too-few-frames toast; selfie
        // mode survives a discard and a trip to the background; and back with an unsaved take asks
        // before finishing and saves nothing.
        ActivityCamera camera = openCamera();
        chooseMode(camera, R.id.camera_func_selfie);
        View record = camera.findViewById(R.id.activity_camera_record_button);
        touch(record, MotionEvent.ACTION_DOWN);
        preview(0);
        touch(record, MotionEvent.ACTION_UP);

        camera.findViewById(R.id.camera_action_bar_confirm).performClick();
        assertEquals(camera.getString(R.string.edit_too_few_frames), ShadowToast.getTextOfLatestToast());

        camera.findViewById(R.id.camera_action_bar_delete).performClick();
        confirmDialog();
        // The phone goes to the background and back: the camera is set up anew, still for selfies.
        cameraController.pause().stop().restart().resume();
        idle();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // While in selfie mode the switch tool is hidden.
        assertEquals(View.GONE, camera.findViewById(R.id.camera_tool_switch).getVisibility());

        touch(record, MotionEvent.ACTION_DOWN);
        preview(1);
        touch(record, MotionEvent.ACTION_UP);
        // Back with frames recorded does not finish at once. It first shows the
        // exit-without-saving dialog, and only its positive button finishes the screen.
        camera.onBackPressed();
        assertEquals(camera.getString(R.string.exit_without_saving_message), dialogMessage());
        assertFalse(camera.isFinishing());
        confirmDialog();
        assertTrue(camera.isFinishing());
        assertEquals(0, Providers.getCompactDorralorProvider(phone.app).getItemCount());
    }

    @Test
    public void withoutFreeStorageTheCameraSaysSoAndCloses() throws Exception {
        // The storage the phrames go to has no room: a card that can't be written has no free space.
        File notADirectory = File.createTempFile("card", null);
        notADirectory.deleteOnExit();
        new DorralorStorage(phone.app).setStorageDevice(new File(notADirectory, "sdcard"));

        phone.launch(new Intent(Intent.ACTION_MAIN));
        ActivityMainMenu menu = phone.next();
        // With permissions already granted, the menu's click starts the camera screen directly,
        // and the test reads that intent from the started-activity queue.
        shadowOf(phone.app).grantPermissions(CAMERA_PERMISSIONS);
        menu.findViewById(R.id.main_menu_camera).performClick();
        // An activity that finishes in onCreate goes straight to onDestroy on Android.
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class,
                shadowOf(phone.app).getNextStartedActivity()).create().get();

        assertTrue(camera.isFinishing());
        assertEquals(camera.getString(R.string.error_full_storage), ShadowToast.getTextOfLatestToast());
    }

    //region the device

    private static void addCamera(int id, int facing, int orientation) {
        // Registers the camera with ShadowCamera under the given id, with its facing and its
        // sensor orientation in degrees (90 for the back camera, 270 for the front).
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private Camera camera() {
        // Both private field names are read by reflection, so renaming _cameraPhrameDevice or its
        // camera field breaks this helper. It returns whichever Camera the screen holds now, so
        // after a switch it is the new one.
        Object device = ReflectionHelpers.getField(cameraScreen, "_cameraPhrameDevice");
        return ReflectionHelpers.getField(device, "camera");
    }

    private ActivityCamera openCamera() throws Exception {
        phone.launch(new Intent(Intent.ACTION_MAIN));
        ActivityMainMenu menu = phone.next();
        menu.findViewById(R.id.main_menu_camera).performClick();
        // The menu's click records a permission request instead of starting the camera. The test
        // grants what was asked for and passes an all-granted result back to the menu, which then
        // starts the camera screen.
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        shadowOf(phone.app).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED per requested permission, in the same order.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();
        // setup() takes the screen through create, start, post-create, resume and visible in one
        // call.
        cameraController = Robolectric.buildActivity(ActivityCamera.class, shadowOf(phone.app).getNextStartedActivity()).setup();
        cameraScreen = cameraController.get();
        idle();
        // The phone is held upright: gravity along y, the field ahead.
        ShadowSensorManager sensors = shadowOf((SensorManager) phone.app.getSystemService(Context.SENSOR_SERVICE));
        SensorManager manager = (SensorManager) phone.app.getSystemService(Context.SENSOR_SERVICE);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 9.8f, 0.5f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{0, 20, -40}).build());
        // The back camera has a torch.
        shadowOf(camera().getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        return cameraScreen;
    }

    /**
     * The first time, coach marks over the record button, the modes and the confirm button come
     * one after the other; a tap on each dismisses it.
     */
    private static void tapCoachMarks(ActivityCamera camera, int... textIds) {
        for (int textId : textIds) {
            // Each coach mark appears after a delay, so 1.5 s of looper time passes before the
            // newest child of the decor view is taken as the mark. It must be a
            // MaterialShowcaseView showing the expected text, and a down-up touch dismisses it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            ViewGroup decor = (ViewGroup) camera.getWindow().getDecorView();
            View mark = decor.getChildAt(decor.getChildCount() - 1);
            ArrayList<View> texts = new ArrayList<View>();
            mark.findViewsWithText(texts, camera.getString(textId), View.FIND_VIEWS_WITH_TEXT);
            assertTrue(mark instanceof MaterialShowcaseView && !texts.isEmpty());
            touch(mark, MotionEvent.ACTION_DOWN);
            touch(mark, MotionEvent.ACTION_UP);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ViewGroup decor = (ViewGroup) camera.getWindow().getDecorView();
        // After the last mark, no showcase remains on top. Confirm stays hidden because nothing
        // has been recorded yet.
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialShowcaseView);
        assertEquals(View.GONE, camera.findViewById(R.id.camera_action_bar_confirm).getVisibility());
    }

    private void chooseMode(ActivityCamera camera, int modeId) {
        // Opens the mode dialog from the settings tool and clicks the mode inside the dialog
        // fragment tagged "fragment_camera_mode". The looper is idled after each step so the
        // fragment is shown and the choice is applied before the caller checks it.
        camera.findViewById(R.id.camera_tool_settings).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("fragment_camera_mode");
        dialog.getDialog().findViewById(modeId).performClick();
        idle();
    }

    private void confirmDialog() {
        // The latest dialog is taken to be the AppCompat AlertDialog, and its positive button
        // confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the platform's standard message view of the latest dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void touch(View view, int action) {
        // A single-point event at (10, 10) with no meta state, with its down time and event time
        // both set to now. Idling afterwards lets the handlers posted by the touch run.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
        idle();
    }

    /**
     * Preview frames 100 ms apart; frame n is a flat grey of brightness 20 + 20 n.
     */
    private void preview(int... numbers) {
        for (int n : numbers) {
            // For frame n, the luma plane is filled with 20 + 20n (for example, n = 4 gives 100).
            // Chroma is set to 128, which is neutral, so the picture is flat grey.
            byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
            Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) (20 + 20 * n));
            Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
            // Hands the buffer to the preview callback the screen registered on the open camera.
            shadowOf(camera()).invokePreviewCallback(nv21);
            // Advances the looper clock 100 ms, so consecutive frames are timed apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static int brightnessNumber(Bitmap frame) {
        // Averages the red, green and blue of the centre pixel. Traced for n = 4: Y 100 shows as
        // about 1.164 × 84 ≈ 98, then 98 / 1.164 + 16 − 20 ≈ 80.2, and divided by 20 that rounds
        // to 4.
        int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        int y = (((pixel >> 16) & 0xff) + ((pixel >> 8) & 0xff) + (pixel & 0xff)) / 3;
        // Y 20 + 20 n shows as about 1.164 (Y - 16).
        return Math.round((y / 1.164f + 16 - 20) / 20);
    }

    private static void idle() {
        // Runs every task already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    //endregion
}
