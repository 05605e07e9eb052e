/*
 * Holds a selected autofocus mode and checks it against the AF modes the camera characteristics
 * list. A static table turns AF mode constants into readable names for logging. The table is
 * filled once when the class loads and is only read afterwards. The selected mode is fixed at
 * construction, since nothing here changes it.
 */
package ext.android.camera2.features;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CameraFocusManager {
    private CameraCharacteristics cameraCharacteristics;
    private int focusMode;

    /**
     * Keyed by six CONTROL_AF_MODE constants; shared by every instance and by the static
     * getFocusName.
     */
    private final static Map<Integer, String> focusModes = new HashMap<>();
    static {
        focusModes.put(CaptureRequest.CONTROL_AF_MODE_OFF, "CONTROL_AF_MODE_OFF");
        focusModes.put(CaptureRequest.CONTROL_AF_MODE_AUTO, "CONTROL_AF_MODE_AUTO");
        focusModes.put(CaptureRequest.CONTROL_AF_MODE_MACRO, "CONTROL_AF_MODE_MACRO");
        focusModes.put(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, "CONTROL_AF_MODE_CONTINUOUS_VIDEO");
        focusModes.put(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE, "CONTROL_AF_MODE_CONTINUOUS_PICTURE");
        focusModes.put(CaptureRequest.CONTROL_AF_MODE_EDOF, "CONTROL_AF_MODE_EDOF");
    }

    public CameraFocusManager(CameraCharacteristics cameraCharacteristics, int defaultFocusMode) {
        this.cameraCharacteristics = cameraCharacteristics;
        this.focusMode = defaultFocusMode;
    }

    public static String getFocusName(int value){
        // Returns null for any value that is not one of the six keys.
        return focusModes.get(value);
    }

    public int getFocusMode() {
        return focusMode;
    }

    public void logAutoFocusSupportedModes() {
        int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        // Logs nothing if the camera reports no mode list.
        if(modes != null){
            for (int mode : modes){
                Log.d("CameraFocusMode", "Focus mode supported: " + focusModes.get(mode));
            }
        }
    }

    /**
     * Scans the listed modes in order. A missing list, or a mode that is not listed, returns
     * false: for example, a CONTINUOUS_PICTURE default on a camera that lists only OFF.
     */
    public boolean currentModeIsSupported(){
        int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if(modes != null){
            for (int mode : modes){
                if(mode == focusMode){
                    return true;
                }
            }
        }
        return false;
    }
}
