/*
 * Contract that lets capture-result callbacks read and advance the owner's capture state.
 */
package ext.android.camera2;

import ext.android.camera2.utils.CameraState;

public interface ICameraCapture {
    void runPrecaptureSequence();

    void setCameraState(CameraState cameraState);

    CameraState getCameraState();

    void captureStillPicture();
}
