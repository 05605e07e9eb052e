package ext.android.camera;

import ext.java.entities.AspectRatio;
import ext.java.entities.Size;

/**
 * Bounds on the preview size the camera may use, and the size frames are resized to after they
 * are recorded (when resizeAfterRecord is set and a size is given).
 */
public class CameraSizeConstraints {
    private final AspectRatio aspectRatio;
    private final Size minSize;
    private final Size maxSize;
    private final boolean resizeAfterRecord;
    private final Size phrameSize;

    /**
     * Any of aspectRatio, minSize and maxSize may be null; choosePreviewSize then skips that
     * bound.
     */
    public CameraSizeConstraints(AspectRatio aspectRatio, Size minSize, Size maxSize, boolean resizeAfterRecord, Size phrameSize) {
        this.aspectRatio = aspectRatio;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.resizeAfterRecord = resizeAfterRecord;
        this.phrameSize = phrameSize;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public Size getMinSize() {
        return minSize;
    }

    public Size getMaxSize() {
        return maxSize;
    }

    public boolean isToResize() {
        // A resize without a target is ignored: a null phrameSize makes this false even when
        // resizeAfterRecord is set.
        return resizeAfterRecord && phrameSize != null;
    }

    public Size getResizeValue() {
        // Returned whether or not isToResize holds, so it may be null.
        return phrameSize;
    }
}
