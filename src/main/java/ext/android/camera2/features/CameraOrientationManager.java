package ext.android.camera2.features;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * Works out the JPEG_ORIENTATION to set from display rotation and sensor data.
 */
public class CameraOrientationManager {
    private CameraCharacteristics cameraCharacteristics;

    private Activity activity;

    public CameraOrientationManager(Activity activity, CameraCharacteristics cameraCharacteristics) {
        this.activity = activity;
        this.cameraCharacteristics = cameraCharacteristics;
    }

    public int getActivityOrientation() {
        // The display turns the other way from the device, so Surface.ROTATION_90 (index 1) is
        // the device turned to 270 degrees.
        return (360 - activity.getWindowManager().getDefaultDisplay().getRotation() * 90) % 360;
    }

    public int getJpegOrientation() {
        int deviceOrientation = getActivityOrientation();

        // ORIENTATION_UNKNOWN is -1, which getRotation never returns, so this test does not hold
        // here.
        if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) return 0;

        Integer sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

        if (sensorOrientation == null) {
            Log.e("Camera orientation", "Unable to get sensor orientation!");
        } else {

            // Round device orientation to a multiple of 90
            deviceOrientation = (deviceOrientation + 45) / 90 * 90;

            // Reverse device orientation for front-facing cameras
            Integer cameraFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

            if (cameraFacing == null) {
                Log.e("Camera orientation", "Unable to get camera facing!");
            } else {
                boolean facingFront = cameraFacing == CameraCharacteristics.LENS_FACING_FRONT;
                if (facingFront) deviceOrientation = -deviceOrientation;
                // Calculate desired JPEG orientation relative to camera orientation to make
                // the image upright relative to the device orientation
                return (sensorOrientation + deviceOrientation + 360) % 360;
            }
        }

        // Missing sensor orientation or facing falls back to no rotation.
        return 0;
    }
}
