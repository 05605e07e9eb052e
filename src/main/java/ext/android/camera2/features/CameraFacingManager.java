/*
 * Tracks which lens facing is selected, front or back, and checks camera ids against it using
 * CameraManager characteristics. The selected facing starts from the constructor value and changes
 * only through switchFrontBack. isCurrentFacingSupported compares one camera id with the selected
 * facing, while isFrontFacingSupported scans every id for a front lens. Camera access errors are
 * printed and counted as "not supported".
 */
package ext.android.camera2.features;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

public class CameraFacingManager {
    private CameraManager manager;
    /**
     * Holds a LENS_FACING constant; it is package-private, so classes in this package can also
     * write it directly.
     */
    int cameraFacing;

    public CameraFacingManager(CameraManager manager, int defaultCameraFacing) {
        this.manager = manager;
        cameraFacing = defaultCameraFacing;
    }

    public boolean isFrontFacingSupported(){
        try {
            // Returns at the first front lens found; an empty id list or an access error gives
            // false.
            for (String id : manager.getCameraIdList()) {
                if(isFacingSupported(id, CameraCharacteristics.LENS_FACING_FRONT)) {
                    return true;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isCurrentFacingSupported(String cameraId) {
        return isFacingSupported(cameraId, currentCameraFacing());
    }

    private boolean isFacingSupported(String cameraId, int cameraFacing) {
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // A camera that reports no LENS_FACING never matches, so it counts as unsupported for
            // every facing.
            if (facing != null && facing == cameraFacing) {
                return true;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void switchFrontBack() {
        switch (cameraFacing) {
            case CameraCharacteristics.LENS_FACING_FRONT: {
                cameraFacing = CameraCharacteristics.LENS_FACING_BACK;
                break;
            }
            case CameraCharacteristics.LENS_FACING_BACK: {
                cameraFacing = CameraCharacteristics.LENS_FACING_FRONT;
                break;
            }
            // Any other value, such as LENS_FACING_EXTERNAL, is left unchanged and only logged.
            default:{
                Log.e("CameraFacing", "this camera facing is not supported");
                break;
            }
        }
    }

    public int currentCameraFacing() {
        return cameraFacing;
    }
}
