/*
 * Holds the chosen flash mode as a CaptureRequest FLASH_MODE constant and writes it into request
 * builders, translating it for preview. The mode changes only through turnOnFlash,
 * turnOnTorchMode, turnOff and toggleTorch. The characteristics are used only to report whether a
 * flash unit exists. A single flash appears as off in preview and applies only to the capture
 * request, while torch mode stays on in both.
 */
package ext.android.camera2.features;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

public class CameraFlashManager {
    private CameraCharacteristics cameraCharacteristics;
    private int cameraFlashMode;

    public CameraFlashManager(CameraCharacteristics cameraCharacteristics, int defaultCameraFlashMode) {
        this.cameraCharacteristics = cameraCharacteristics;
        cameraFlashMode = defaultCameraFlashMode;
    }

    public int getCameraFlashMode() {
        return cameraFlashMode;
    }

    private void setFlashMode(int flashMode) {
        cameraFlashMode = flashMode;
    }

    public void toggleTorch() {
        // Toggling goes from OFF to TORCH, and from SINGLE or TORCH to OFF. So toggling twice from
        // SINGLE ends in TORCH, not SINGLE. Unknown values stay unchanged.
        switch (cameraFlashMode) {

            case CaptureRequest.FLASH_MODE_OFF: {
                turnOnTorchMode();
                break;
            }

            case CaptureRequest.FLASH_MODE_SINGLE:
            case CaptureRequest.FLASH_MODE_TORCH: {
                turnOff();
                break;
            }
            default: {
                break;
            }
        }
    }

    public boolean isTorchSupported() {
        Boolean available = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // A missing FLASH_INFO_AVAILABLE key counts as no flash.
        return available == null ? false : available;
    }

    public void turnOnFlash() {
        setFlashMode(CaptureRequest.FLASH_MODE_SINGLE);
    }

    public void turnOnTorchMode() {
        setFlashMode(CaptureRequest.FLASH_MODE_TORCH);
    }

    public void turnOff() {
        setFlashMode(CaptureRequest.FLASH_MODE_OFF);
    }

    /**
     * Sets the preview flash mode. A single flash is not fired during preview.
     */
    public void setPreviewFlashMode(CaptureRequest.Builder previewCaptureBuilder) {
        switch (cameraFlashMode) {
            case CaptureRequest.FLASH_MODE_OFF:
            case CaptureRequest.FLASH_MODE_SINGLE: {
                previewCaptureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            }
            case CaptureRequest.FLASH_MODE_TORCH: {
                previewCaptureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
            }
            // Other values set nothing and leave whatever FLASH_MODE the builder already had.
            default:{
                break;
            }
        }
    }

    /**
     * Sets the capture flash mode to the current mode.
     */
    public void setCaptureFlashMode(CaptureRequest.Builder cameraCaptureBuilder) {
        // Unlike the preview path, the mode is copied without conversion, so SINGLE fires the
        // flash for this capture.
        cameraCaptureBuilder.set(CaptureRequest.FLASH_MODE, cameraFlashMode);
    }
}
