/*
 * Tests CameraCaptureCallback and CameraOrientationManager without a device. The first test uses a
 * stub ICameraCapture that always reports STATE_WAITING_LOCK and counts captureStillPicture calls.
 * A partial result with no AF state must trigger nothing, while a completed result with the focus
 * locked must trigger exactly one capture. The second test builds back-camera characteristics with
 * a 90° sensor and checks the JPEG orientation as the display rotates.
 */
package ext.android.camera2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.view.Surface;

import ext.android.camera2.features.CameraOrientationManager;
import ext.android.camera2.utils.CameraState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCaptureResult;
import org.robolectric.shadows.TotalCaptureResultBuilder;

/**
 * The camera2 still capture, which no screen uses yet: it waits for the focus lock, and its JPEG
 * turns with the device.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {
    @Test
    public void aPartialResultWithoutTheFocusStateWaitsForTheLock() {
        final int[] captures = {0};
        CameraCaptureCallback callback = new CameraCaptureCallback(new ICameraCapture() {
            public void runPrecaptureSequence() {}
            public void setCameraState(CameraState cameraState) {}
            public CameraState getCameraState() { return CameraState.STATE_WAITING_LOCK; }
            public void captureStillPicture() { captures[0]++; }
        });

        // An empty capture result has no CONTROL_AF_STATE, and this must not count as a lock.
        callback.onCaptureProgressed(null, null, ShadowCaptureResult.newCaptureResult());
        assertEquals(0, captures[0]);
        callback.onCaptureCompleted(null, null, TotalCaptureResultBuilder.newBuilder()
                .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED).build());
        assertEquals(1, captures[0]);
    }

    @Test
    public void theJpegOfTheBackCameraTurnsWithTheDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraOrientationManager orientation = new CameraOrientationManager(activity, back);

        // The expected values follow (sensor − display + 360) % 360 for a back camera: ROTATION_0
        // gives 90, ROTATION_90 gives 0, and ROTATION_270 gives (90 − 270 + 360) % 360 = 180.
        assertEquals(90, orientation.getJpegOrientation());
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(0, orientation.getJpegOrientation());
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals(180, orientation.getJpegOrientation());
    }
}
