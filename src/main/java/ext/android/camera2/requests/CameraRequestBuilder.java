/*
 * Wraps a CaptureRequest.Builder created from a device template and aimed at one surface. Three
 * inner helper objects expose setters for flash, autofocus and JPEG rotation. The inner classes
 * are non-static, so each writes into the enclosing instance's builder. Each call writes its key
 * at once, so a later call overrides an earlier one for the same key, and build() turns whatever
 * has been set into a request.
 */
package ext.android.camera2.requests;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraRequestBuilder {
    /**
     * Shared by all three helpers and by subclasses; it is protected so that subclasses' inner
     * classes can write to it as well.
     */
    protected CaptureRequest.Builder captureRequestBuilder;

    public Flash flash;
    public Focus focus;
    public Orientation orientation;

    /**
     * Not public: instances come from create or from a subclass factory.
     */
    protected CameraRequestBuilder(CaptureRequest.Builder captureRequestBuilder) {
        this.captureRequestBuilder = captureRequestBuilder;

        flash = new Flash();
        focus = new Focus();
        orientation = new Orientation();
    }

    public static CameraRequestBuilder create(CameraDevice cameraDevice, Surface targetSurface, int template) throws CameraAccessException {
        CaptureRequest.Builder captureRequest = createCaptureRequest(cameraDevice, template);
        // The request can only be used once this surface is also one of the capture session's
        // outputs.
        captureRequest.addTarget(targetSurface);
        return new CameraRequestBuilder(captureRequest);
    }

    protected static CaptureRequest.Builder createCaptureRequest(CameraDevice cameraDevice, int template) throws CameraAccessException {
        // Each known template is passed through as it is. Any other int, such as -1, falls back to
        // TEMPLATE_STILL_CAPTURE instead of reaching the device.
        switch (template) {
            case CameraDevice.TEMPLATE_PREVIEW: {
                return cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            }
            case CameraDevice.TEMPLATE_STILL_CAPTURE: {
                return cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            }
            case CameraDevice.TEMPLATE_RECORD: {
                return cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            }
            case CameraDevice.TEMPLATE_VIDEO_SNAPSHOT: {
                return cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_VIDEO_SNAPSHOT);
            }
            case CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG: {
                return cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG);
            }
            case CameraDevice.TEMPLATE_MANUAL: {
                return cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_MANUAL);
            }
            default: {
                return cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            }
        }
    }

    public CaptureRequest build() {
        // Each call makes a new request from the current values. The builder stays usable, so
        // values set afterwards affect only later builds.
        return captureRequestBuilder.build();
    }

    public class Flash {
        public void initialize(int flashMode) {
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, flashMode);
        }
    }

    public class Focus {
        public void setFocusMode(int afMode) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
        }

        public void triggerAutoFocusStart() {
            // The trigger key keeps this value in later builds until another trigger call
            // overwrites it.
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_START);
        }

        public void triggerAutoFocusStop() {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        }

        public void triggerAutoFocusIdle() {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        }

    }

    public class Orientation{
        public void initializeJpeg(int rotation){
            // Expects degrees, such as the 0, 90, 180 or 270 that
            // CameraOrientationManager.getJpegOrientation produces.
            captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, rotation);
        }
    }
}
