/*
 * Runs a still-capture state machine driven by camera capture results. Every partial and total
 * result goes through one routine. It reads the capture state from the ICameraCapture it was given
 * and checks the autofocus and auto-exposure states in the result. Depending on these, it asks
 * that object to take the picture, to start the precapture sequence or to move to another state,
 * or it does nothing. The callback keeps no state of its own: the current CameraState lives in the
 * ICameraCapture, and only calls back into that object change it.
 */
package ext.android.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import ext.android.camera2.features.CameraFocusManager;
import ext.android.camera2.utils.CameraState;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback {
    private static final String TAG = "CameraCaptureCallback";
    /**
     * The object whose state is read and whose capture methods are called on each result; it is
     * never checked for null, so a null argument fails on the first result.
     */
    private ICameraCapture cameraCapture;

    public CameraCaptureCallback(ICameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    /**
     * Partial and total results are handled alike, so a capture can be triggered by a partial
     * result before the total result for that frame arrives. Any state value other than the four
     * listed falls through with no action.
     */
    private void process(CaptureResult result) {
        // Debugging af
        Integer focus = result.get(CaptureResult.CONTROL_AF_STATE);
        if(focus == null){
            Log.d(TAG, "focus : null");
        }else {
            // The name comes from CameraFocusManager's lookup table; a value missing from that
            // table is logged as "null".
            Log.d(TAG, "focus : " + CameraFocusManager.getFocusName(focus));
        }

        // Switching on an enum throws NullPointerException if getCameraState returns null.
        switch (cameraCapture.getCameraState()) {
            case STATE_READY_TO_CAPTURE: {
                Log.d(TAG, "state : ready to capture");
                // The state is not changed here, so the picture is requested again on each later
                // result until captureStillPicture or its caller moves the state on.
                cameraCapture.captureStillPicture();
                break;
            }
            case STATE_WAITING_LOCK: {
                Log.d(TAG, "state : waiting for lock...");
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                // A total result without the AF state means no autofocus, so the picture is taken
                // at once instead of waiting forever; a partial result may just not carry it yet.
                if (afState == null) {
                    if (result instanceof TotalCaptureResult) {
                        Log.d(TAG, "afState : unable to detect!");
                        cameraCapture.captureStillPicture();
                    }

                } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                        || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                    Log.d(TAG, "afState : is inactive or finish the focus mode.");

                    // Once focus is locked, sharp or not, exposure is checked. A missing AE state
                    // or a converged one means the picture can be taken now. Otherwise a
                    // precapture metering sequence is started so exposure can settle first.
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {

                        Log.d(TAG, "aeState : is disabled or has good values to work.");
                        cameraCapture.captureStillPicture();

                    } else {
                        Log.d(TAG, "aeState : has not good value to work!");
                        cameraCapture.runPrecaptureSequence();
                    }

                } else {
                    // Any other AF state, such as one still scanning, leaves the state as it is
                    // and waits for a later result.
                    Log.d(TAG, "aeState : is still working for focus...");
                }
                break;
            }
            case STATE_WAITING_PRECAPTURE: {
                Log.d(TAG, "state : waiting pre capture");
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // The state stays the same until the device reports that precapture has begun,
                // that flash is required, or no AE state at all; only then does it move on. For
                // example, AE_STATE_SEARCHING keeps waiting.
                if (aeState == null ||
                        aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {

                    cameraCapture.setCameraState(CameraState.STATE_WAITING_NON_PRECAPTURE);
                }
                break;
            }
            case STATE_WAITING_NON_PRECAPTURE: {
                Log.d(TAG, "state : waiting non pre capture");
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Once AE has left PRECAPTURE, for example by reporting CONVERGED, or reports
                // nothing, the picture is taken; while it still reads PRECAPTURE nothing happens.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    cameraCapture.captureStillPicture();
                }
                break;
            }
        }
    }

    @Override
    public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                    @NonNull CaptureResult partialResult) {
        // Progress results can lack keys that only the total result carries.
        process(partialResult);
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull
            TotalCaptureResult result) {
        // The total result is the only one where a missing AF state leads to capture in the
        // waiting-lock state.
        process(result);
    }
}
