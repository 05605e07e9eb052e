/*
 * Specializes the request builder for preview. It always uses TEMPLATE_PREVIEW and swaps in its
 * own flash and focus helpers, so a single flash is not fired in preview and continuous-picture
 * autofocus takes one call. Its public flash and focus fields hide the parent's fields of the same
 * name, so code that holds this object as a CameraRequestBuilder reaches the parent's helpers
 * instead.
 */
package ext.android.camera2.requests;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PreviewRequestBuilder extends CameraRequestBuilder {
    public PreviewFlash flash;
    public PreviewFocus focus;

    protected PreviewRequestBuilder(CaptureRequest.Builder previewCaptureRequestBuilder) {
        // The parent constructor first creates the plain helpers; the fields assigned below are
        // separate fields of this class.
        super(previewCaptureRequestBuilder);

        flash = new PreviewFlash();
        focus = new PreviewFocus();
    }

    public static PreviewRequestBuilder build(CameraDevice cameraDevice, Surface targetSurface)
            throws CameraAccessException {
        CaptureRequest.Builder previewCaptureRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        previewCaptureRequest.addTarget(targetSurface);

        return new PreviewRequestBuilder(previewCaptureRequest);
    }

    public class PreviewFlash extends Flash {

        @Override
        public void initialize(int flashMode) {
            // OFF and SINGLE both become OFF; TORCH, or any other value, is written unchanged by
            // the parent.
            switch (flashMode) {

                case CaptureRequest.FLASH_MODE_OFF:
                case CaptureRequest.FLASH_MODE_SINGLE: {
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    break;
                }
                default: {
                    super.initialize(flashMode);
                    break;
                }
            }
        }
    }

    public class PreviewFocus extends Focus {

        public void initializePreview() {
            // Sets the mode directly and does not use any focus mode selected elsewhere.
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        }
    }
}
