package ext.android.camera;

import android.hardware.Camera;

/**
 * The rotation, in degrees, that turns a preview frame upright for the way the device is held. The
 * back camera's sensor is mounted landscape (90 degrees from portrait), the front one mirrored
 * (270 degrees).
 */
public class CameraOrientations {

    /**
     * Null when the orientation is unknown.
     */
    public Integer get(DisplayOrientation orientation, int cameraFacing) {
        boolean front = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        switch (orientation) {
            case Portrait:
                // Any facing other than front gets the back value. Landscape needs no rotation for
                // either camera.
                return front ? 270 : 90;
            case Landscape:
                return 0;
            default:
                return null;
        }
    }
}
