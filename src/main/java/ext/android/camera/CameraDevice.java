package ext.android.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ext.java.entities.AspectRatio;
import ext.java.entities.Size;

import java.io.IOException;
import java.util.List;

/**
 * Wraps a legacy android.hardware.Camera: opens the camera of the chosen facing, previews it in a
 * SurfaceView inside the preview layout, hands the NV21 preview frames to getPreviewCallback()
 * and drives the torch. Failures go to onCameraFail().
 * <p>
 * The preview is started whether or not the surface exists yet; the surface is attached when it
 * is created (Camera allows setting the display once after startPreview).
 */
public abstract class CameraDevice {
    private static final String TAG = "CameraDevice";
    private static final float RATIO_TOLERANCE = 0.01f;

    private final Activity activity;
    private final Size previewLayoutSize;
    private final SurfaceView surfaceView;
    /**
     * Set by the holder callbacks. The surface is attached by whichever comes second: surface
     * creation or camera configuration.
     */
    private boolean surfaceReady;

    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int displayOrientation;
    /**
     * True only between startPreview and stopCamera; autoFocus and a second startPreview check it.
     */
    private boolean inPreview;

    /**
     * Size of the preview frames, landscape (as the sensor gives them); null until the camera is
     * started.
     */
    public Size landscapePreviewSize;
    /**
     * Public and mutable. It is read in configureCamera, so a change takes effect at the next
     * start.
     */
    public CameraSizeConstraints cameraSizeConstraints;
    /**
     * Never null; it acts on the camera open at the time of the call.
     */
    public final FlashTorch flashTorch = new FlashTorch();

    public CameraDevice(Activity activity, ViewGroup previewLayout, Size previewLayoutSize, CameraSizeConstraints cameraSizeConstraints) {
        this.activity = activity;
        this.previewLayoutSize = previewLayoutSize;
        this.cameraSizeConstraints = cameraSizeConstraints;

        surfaceView = new SurfaceView(activity);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                if (camera != null)
                    attachSurface();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
        // A rebuilt device replaces the preview of the previous one.
        previewLayout.removeAllViews();
        previewLayout.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Called on the UI thread when the camera can't be opened or set up.
     */
    public abstract void onCameraFail();

    /**
     * Receives the preview frames; null means none.
     */
    public Camera.PreviewCallback getPreviewCallback() {
        return null;
    }

    /**
     * The rotation, in degrees, that shows a preview frame upright on the screen.
     */
    public int getPreviewOrientation() {
        return displayOrientation;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public boolean isInPreview() {
        return inPreview;
    }

    /**
     * Opens the camera of the current facing and starts the preview; does nothing if it is
     * already open.
     */
    public void startCamera() {
        if (camera != null)
            return;
        try {
            openCamera();
            configureCamera();
            startPreview();
            // The torch state outlives the camera, so it is set again on every start.
            if (flashTorch.on)
                flashTorch.apply(Camera.Parameters.FLASH_MODE_TORCH);
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to start the camera", e);
            // Releases whatever openCamera or configureCamera left open before the failure is
            // reported.
            stopCamera();
            onCameraFail();
        }
    }

    public void stopCamera() {
        if (camera == null)
            return;
        try {
            // The callback is cleared first so no frame reaches it while the camera stops and is
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to stop the preview", e);
        }
        // Runs even when stopping the preview threw.
        camera.release();
        camera = null;
        inPreview = false;
    }

    /**
     * Installs the preview callback and starts the preview of the open camera.
     */
    public void startPreview() {
        // A no-op while closed or already previewing.
        if (camera == null || inPreview)
            return;
        camera.setPreviewCallback(getPreviewCallback());
        camera.startPreview();
        inPreview = true;
    }

    /**
     * Reopens the camera with the given facing (Camera.CameraInfo.CAMERA_FACING_*) if it differs.
     */
    public void setCameraFacing(int facing) {
        if (facing == cameraFacing)
            return;
        // A stopped device stays stopped after the facing changes.
        boolean started = camera != null;
        stopCamera();
        // openCamera may replace this with the facing of the camera it actually opens.
        cameraFacing = facing;
        if (started)
            startCamera();
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Focuses once when the focus mode allows it; errors are only logged.
     */
    public void autoFocus() {
        if (camera == null || !inPreview)
            return;
        try {
            String focusMode = camera.getParameters().getFocusMode();
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
                // Any focus still running is cancelled before a new one starts. The result of the
                // focus is not used.
                camera.cancelAutoFocus();
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                    }
                });
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Auto focus failed", e);
        }
    }

    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        int count = Camera.getNumberOfCameras();
        // Stops at the first camera of the wanted facing.
        for (int i = 0; i < count && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing)
                id = i;
        }
        // Without a camera of that facing the first one is used.
        if (id < 0 && count > 0) {
            id = 0;
            // The loop left info on the last camera it read, so it is read again for camera 0.
            Camera.getCameraInfo(0, info);
        }

        if (id >= 0) {
            camera = Camera.open(id);
            // Records the facing actually opened, which may differ from the one asked for.
            cameraFacing = info.facing;
        } else {
            // No camera info: the default (back) camera, if any.
            camera = Camera.open();
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.facing = cameraFacing;
            // Without camera info the sensor is taken to be mounted 90 degrees, as for the back
            // camera in CameraOrientations.
            info.orientation = 90;
        }
        // Camera.open() returns null when the device has no back camera.
        if (camera == null)
            throw new RuntimeException("No camera available");

        displayOrientation = computeDisplayOrientation(info);
        camera.setDisplayOrientation(displayOrientation);
    }

    private void configureCamera() {
        Camera.Parameters parameters = camera.getParameters();
        // Null when no sizes are listed; the camera then keeps its own default preview size.
        Camera.Size previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null)
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);

        // Read back, so the kept size is the one the frames will really have.
        Camera.Size size = camera.getParameters().getPreviewSize();
        landscapePreviewSize = new Size(size.width, size.height).toLandscape();
        fitSurfaceView();

        // Covers a surface that was created before the camera opened.
        if (surfaceReady)
            attachSurface();
    }

    /**
     * The largest supported size with the constraints' aspect ratio and between their min and max
     * sizes; otherwise the largest one not above the max; otherwise the smallest.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty())
            return null;
        AspectRatio ratio = cameraSizeConstraints != null ? cameraSizeConstraints.getAspectRatio() : null;
        Size min = cameraSizeConstraints != null ? cameraSizeConstraints.getMinSize() : null;
        Size max = cameraSizeConstraints != null ? cameraSizeConstraints.getMaxSize() : null;

        Camera.Size best = null;
        Camera.Size bestUnderMax = null;
        Camera.Size smallest = null;
        for (Camera.Size cameraSize : sizes) {
            Size size = new Size(cameraSize.width, cameraSize.height).toLandscape();
            // Bounds left null in the constraints do not restrict the choice.
            boolean underMax = max == null || !size.isGreaterForAtLeastOneDimension(max);
            boolean overMin = min == null || !min.isGreaterForAtLeastOneDimension(size);
            boolean ratioOk = ratio == null
                    || Math.abs((float) size.width / size.height - ratio.getValue()) < RATIO_TOLERANCE;

            // The comparison is strict, so among equal areas the first listed size wins.
            if (underMax && overMin && ratioOk && (best == null || area(cameraSize) > area(best)))
                best = cameraSize;
            if (underMax && (bestUnderMax == null || area(cameraSize) > area(bestUnderMax)))
                bestUnderMax = cameraSize;
            if (smallest == null || area(cameraSize) < area(smallest))
                smallest = cameraSize;
        }
        if (best != null)
            return best;
        return bestUnderMax != null ? bestUnderMax : smallest;
    }

    private static int area(Camera.Size size) {
        return size.width * size.height;
    }

    private int computeDisplayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (360 - (info.orientation + degrees) % 360) % 360; // the front preview is mirrored
        // Back sensor at 90 with the display at ROTATION_90: (90 - 90 + 360) % 360 = 0. Front
        // sensor at 270, display at ROTATION_0: (360 - 270) % 360 = 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Sizes the surface to the preview's aspect, fitted inside the preview layout and centred.
     */
    private void fitSurfaceView() {
        // An unknown or empty layout size leaves the surface at MATCH_PARENT.
        if (previewLayoutSize == null || previewLayoutSize.width <= 0 || previewLayoutSize.height <= 0)
            return;
        // At 90 or 270 the preview shows portrait. Example: a 1280x720 preview in a 1080x1920
        // layout scales 720x1280 by 1.5 to 1080x1920.
        boolean turned = displayOrientation == 90 || displayOrientation == 270;
        float previewWidth = turned ? landscapePreviewSize.height : landscapePreviewSize.width;
        float previewHeight = turned ? landscapePreviewSize.width : landscapePreviewSize.height;
        float scale = Math.min(previewLayoutSize.width / previewWidth, previewLayoutSize.height / previewHeight);

        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(previewWidth * scale), Math.round(previewHeight * scale), Gravity.CENTER));
    }

    private void attachSurface() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            // Handled like a start failure: the camera is released and onCameraFail is called.
            Log.e(TAG, "Unable to attach the preview surface", e);
            stopCamera();
            onCameraFail();
        }
    }

    /**
     * The torch of the open camera; supported only when it lists FLASH_MODE_TORCH. The state is
     * kept and applied again when the camera restarts.
     */
    public class FlashTorch {
        /**
         * Keeps the request even when no camera is open or the torch is unsupported, so
         * startCamera can apply it later.
         */
        private boolean on;

        public boolean isSupported() {
            if (camera == null)
                return false;
            try {
                List<String> modes = camera.getParameters().getSupportedFlashModes();
                return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
            } catch (RuntimeException e) {
                return false;
            }
        }

        public void start() {
            on = true;
            apply(Camera.Parameters.FLASH_MODE_TORCH);
        }

        public void stop() {
            on = false;
            apply(Camera.Parameters.FLASH_MODE_OFF);
        }

        private void apply(String flashMode) {
            // False while no camera is open, so start and stop then change only the kept state.
            if (!isSupported())
                return;
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.e(TAG, "Unable to set the flash mode " + flashMode, e);
            }
        }
    }
}
