/*
 * Shows the frames of a CompactPhrame on a TextureView, drawn by a background RenderThread.
 * setPhrame wraps the frames in an ImageBuffer and installs the touch listener and the surface
 * listener. Each time the surface becomes available or changes size, CanvasListener stops the
 * running thread. setViewDimension then computes source and destination rectangles for the resize
 * mode and starts a new thread with them. Callers change the shown frame by setting the buffer's
 * position, and the thread redraws when the index changes. setPhrame must run before the position,
 * benchmark and listener methods.
 */
package com.dorralor.viewer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import com.dorralor.Config;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.listeners.OnChangeFrameListener;
import com.dorralor.ui.widget.DorralorOnTouchListener;

import ext.java.entities.LayoutSize;
import ext.java.entities.ResizeMode;
import ext.java.entities.Size;
import ext.java.threading.Callback;
import ext.java.utils.StopWatch;

import java.io.IOException;

public class PhrameView extends TextureView {

    private ImageBuffer imageBuffer;
    private Rect sourceRectangle;
    private Rect destinationRectangle;
    private RenderThread renderThread;
    private ResizeMode resizeMode;
    private String LogTag = "PhrameView";
    private OnChangeFrameListener onChangedFrameListener;
    private DorralorOnTouchListener touchListener;

    // This flag prevents setting the view dimension again after the view has been resized in setScaleZoomSize
    // The resize itself triggers onSurfaceTextureSizeChanged, which must be skipped once
    private boolean textureViewSizeHasJustBeenChanged = false;

    public PhrameView(Context context) {
        super(context);
    }

    public PhrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPhrame(CompactPhrame compactPhrame, ResizeMode resizeMode) {
        setPhrame(compactPhrame, resizeMode, null);
    }

    /**
     * Calling this again swaps the new buffer into a running thread, but that thread keeps its
     * rectangles and its frame listener. The new values are used only when a surface callback
     * starts the next thread.
     */
    public void setPhrame(CompactPhrame compactPhrame, ResizeMode resizeMode, OnChangeFrameListener onChangedFrameListener) {

        this.resizeMode = resizeMode;

        // Set the image buffer
        imageBuffer = new ImageBuffer(compactPhrame);

        // if the renderThread is already instantiated I just need to notify the image buffer change
        if (renderThread != null) {
            renderThread.refreshImageBuffer(imageBuffer);
        }

        // Add a texture listener so it will call setScaleCenter or
        // setScaleZoom when T.V. is completely ready...
        setSurfaceTextureListener(new CanvasListener());
        setOpaque(false);

        // Add touch listener
        touchListener = new DorralorOnTouchListener(this, imageBuffer);
        this.setOnTouchListener(touchListener);
        this.onChangedFrameListener = onChangedFrameListener;
    }

    private void setViewDimension(ResizeMode resizeMode, int width, int height) {

        switch (resizeMode) {
            case SCALE_CENTER:
                setScaleCenterSize(width, height);
                break;
            case SCALE_ZOOM:
                setScaleZoomSize(width, height);
                break;
            // Modes other than these two start no thread, so nothing is drawn.
            default:
                return; // Nothing to do
        }

        // Start the RenderThread with the computed source and destination rectangles
        renderThread = new RenderThread(this, imageBuffer, sourceRectangle, destinationRectangle, onChangedFrameListener);
        renderThread.start();
    }

    public void pause() {
        Log.d(LogTag, "Paused called by user");
        if (renderThread != null)
            renderThread.pauseDrawing();
    }

    public void resume() {
        Log.d(LogTag, "Resume called by user");
        if (renderThread != null)
            renderThread.resumeDrawing();
    }


    public int getCurrentPosition() {
        return imageBuffer.getCurrentPosition();
    }

    /**
     * The index is used as given, with no clamping to the frame count.
     */
    public void setCurrentPosition(int position) {
        imageBuffer.setPositionByFrameId(position);
    }

    /**
     * Times rendering by stepping the buffer through each frame from 1 to the last, one step per
     * benchmark callback. The callback and finishedCallback therefore run on the render thread,
     * and a running render thread is required.
     */
    public void startBenchmark(final Callback<Float> finishedCallback) throws IOException {
        final StopWatch stopWatch = new StopWatch();
        renderThread.setOnChangeFrameListenerBenchmark(new OnChangeFrameListener() {
            @Override
            public void onFrameChanged(int frameNum) {
                // The watch is paused while the next step is set up, and resumed just before the
                // position changes, so each timed interval covers one wait-and-draw cycle.
                stopWatch.pause();
                int nextFrame = frameNum + 1;

                if (nextFrame < imageBuffer.getLength()) {
                    stopWatch.resume();
                    imageBuffer.setPositionByFrameId(nextFrame);
                }
                else {
                    renderThread.setOnChangeFrameListenerBenchmark(null);
                    finishedCallback.whenReady(stopWatch.getAverageElapsedMs());
                }
            }
        });
        stopWatch.resume();
        imageBuffer.setPositionByFrameId(1);
    }

    private class CanvasListener implements SurfaceTextureListener {

        public CanvasListener() {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                                              int height) {
            Log.d(LogTag, "Texture available width: " +  width + " height: " + height);
            // Stopping first keeps one drawing thread per view; stopThread only clears the running
            // flag, so the old thread ends after its current pass.
            if (renderThread != null)
                renderThread.stopThread();
            setViewDimension(resizeMode, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Log.d(LogTag, "Texture destroyed");
            if (renderThread != null)
                renderThread.stopThread();
            // Returning true tells the TextureView it may release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.d(LogTag, "Texture changed width: " +  width + " height: " + height);
            // The flag is set by setScaleZoomSize, whose own layout change causes this callback.
            // Skipping the callback once keeps the thread that was just started for that size.
            if (textureViewSizeHasJustBeenChanged)
                textureViewSizeHasJustBeenChanged = false;
            else {
                // not the first size set, the height and width has been changed; the earlier
                // thread stops before setViewDimension replaces it.
                if (renderThread != null)
                    renderThread.stopThread();
                setViewDimension(resizeMode, width, height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Nothing to do on texture updates
        }
    }

    /**
     * Until the new layout size reaches the surface, the render thread sees a canvas whose size
     * differs from destinationRectangle, and skips drawing.
     */
    private void setScaleZoomSize(int width, int height) {

        try {

            // Get the phrame size and resize to fit the TV size
            Size phrameSize = imageBuffer.getBitmapSize();
            LayoutSize layoutSize = new LayoutSize(width, height);

            // Resize Dimension
            Size fitSize = layoutSize.getFitSize(phrameSize, ResizeMode.SCALE_ZOOM);

            // Set image rectangles
            // In zoom mode sourceRectangle is left unchanged, so it is null on the first call and
            // the whole bitmap is drawn.
            destinationRectangle = new Rect(0, 0, fitSize.width, fitSize.height);

            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.width = fitSize.width;
            layoutParams.height = fitSize.height;
            this.setLayoutParams(layoutParams);

            textureViewSizeHasJustBeenChanged = true;
            Log.d(LogTag, "Scale Zoom set width: " + fitSize.width + " height: " + fitSize.height );

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Set rectangles for Scale Center image
    private void setScaleCenterSize(int width, int height) {

        try {
            // Get the phrame size and resize to fit the TV size
            Size phrameSize = imageBuffer.getBitmapSize();
            LayoutSize layoutSize = new LayoutSize(width, height);

            // Resize Dimension
            Size sourceFitSize = layoutSize.getFitSize(phrameSize, ResizeMode.SCALE_CENTER);

            // Set image rectangle
            if (sourceFitSize.width > width) { // cropping on width

                // Half the overflow is cut from each side, measured in fitted pixels; the ratio
                // converts it to bitmap pixels. Example: a 1920x1080 bitmap fitted as 1920x1080 in
                // a 1080x1080 view crops 420 per side, giving a source from x 420 to 1500.
                float avgCropWidth = (sourceFitSize.width - width) / 2f;
                float ratio = phrameSize.height / (float) sourceFitSize.height;
                int widthCrop = (int) (avgCropWidth * ratio);

                sourceRectangle = new Rect(
                        widthCrop,
                        0,
                        phrameSize.width - widthCrop,
                        phrameSize.height
                );

            }
            else {
                // The same crop applied to the height; when the fitted height equals the view
                // height, the crop is zero and the whole bitmap is the source.
                float avgCropHeight = (sourceFitSize.height - height) / 2f;
                float ratio = phrameSize.width / (float) sourceFitSize.width;
                int heightCrop = (int) (avgCropHeight * ratio);

                sourceRectangle = new Rect(
                        0,
                        heightCrop,
                        phrameSize.width,
                        phrameSize.height - heightCrop
                );
            }

            // The destination fills the view exactly, matching the canvas size the render thread
            // checks before drawing.
            Size fitSize = new Size(width, height);
            destinationRectangle = new Rect(0, 0, fitSize.width, fitSize.height);

            Log.d(LogTag, "Scale Center set width: " + fitSize.width + " height: " + fitSize.height );

        } catch (IOException e) {
            Config.logError(e);
        }
    }

    /**
     * touchListener is created in setPhrame, so these setters need it to have run first. Listeners
     * set here are lost when setPhrame creates a new instance.
     */
    public void setOnFlingTouchListener(OnFlingTouchListener onFlingTouchListener) {
        this.touchListener.setOnFlingTouchListener(onFlingTouchListener);
    }

    public void setOnDoubleTouchListener(OnDoubleTouchListener onDoubleTouchListener) {
        this.touchListener.setOnDoubleTouchListener(onDoubleTouchListener);
    }
    public void setOnUpTouchListener(OnUpTouchListener onUpTouchListener) {
        this.touchListener.setOnUpTouchListener(onUpTouchListener);
    }
    public void setOnDownTouchListener(OnDownTouchListener onDownTouchListener) {
        this.touchListener.setOnDownTouchListener(onDownTouchListener);
    }
    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.touchListener.setOnSingleTouchListener(onSingleTouchListener);
    }
    public void setOnHorizontalSwipeListener(OnHorizontalSwipeListener onHorizontalSwipeListener) {
        this.touchListener.setOnSwipeListener(onHorizontalSwipeListener);
    }

}
