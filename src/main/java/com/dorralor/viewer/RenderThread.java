/*
 * Draws the buffer's current frame onto a TextureView in a loop, about every 10 ms, until
 * stopThread clears the running flag. A pass draws only if all of these hold: the index differs
 * from the last one drawn, a destination is set, drawing is not paused, and the locked canvas has
 * the destination's size. After a draw it notifies the frame listener and the optional benchmark
 * listener. Errors in a pass are logged and the loop continues.
 */
package com.dorralor.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.TextureView;

import com.dorralor.Config;
import com.dorralor.listeners.OnChangeFrameListener;

import ext.java.utils.StopWatch;

import java.io.IOException;

public class RenderThread extends Thread {
    private String TAG = "RenderThread " + this.getId();

    /**
     * The flags are volatile, so the loop sees a change made from another thread on its next pass.
     */
    private volatile boolean mRunning = true;
    private volatile boolean paused = false;
    private TextureView textureView;

    private ImageBuffer imageBuffer;
    private Rect sourceRectangle;
    private Rect destinationRectangle;
    private OnChangeFrameListener onChangeFrameListener;
    private OnChangeFrameListener onChangeFrameListenerBenchmark;
    /**
     * Starts at -1 so the first eligible pass draws whatever index the buffer holds, including 0.
     */
    private int lastPosition;
    private StopWatch renderStopWatch;
    private StopWatch getBitmapStopWatch;
    /**
     * Counts draws since the last timing log; averages are logged on the 101st draw and the count
     * restarts.
     */
    private int renderStopWatchCycles;

    public RenderThread(TextureView textureView, ImageBuffer bitmapContainer,
                        Rect sourceRectangle, Rect destinationRectangle,
                        OnChangeFrameListener onChangeFrameListener) {

        this.textureView = textureView;
        this.imageBuffer = bitmapContainer;
        this.sourceRectangle = sourceRectangle;
        this.destinationRectangle = destinationRectangle;
        this.onChangeFrameListener = onChangeFrameListener;

        this.lastPosition = -1;

        this.renderStopWatch = new StopWatch();
        this.getBitmapStopWatch = new StopWatch();
        renderStopWatchCycles = 0;
    }


    @Override
    public void run() {
        while (mRunning) {
            redraw();
        }
    }

    public void pauseDrawing() {
        paused = true;
    }
    public void resumeDrawing() {
        paused = false;
    }

    private void redraw() {
        Canvas canvas = null;
        try {

            if (imageBuffer == null)
                throw new Exception("Image buffer is null");

            int currentPosition = imageBuffer.getCurrentPosition();
            if ( lastPosition != currentPosition &&
                    destinationRectangle != null &&
                    !paused) {

                if (!textureView.isAvailable())
                    throw new Exception("Texture view is not available");

                // Lock the canvas for drawing
                canvas = textureView.lockCanvas(null);
                if (canvas == null)
                    throw new Exception("Unable to lock canvas!");

                // Draw only when the canvas size matches the destination rectangle
                if (canvas.getWidth() == destinationRectangle.right
                        && canvas.getHeight() == destinationRectangle.bottom) {

                    // lastPosition changes only after a successful draw, so a pass skipped for
                    // size, or one that threw, is tried again on the next pass.
                    draw(canvas);
                    lastPosition = currentPosition;

                    // Both listeners run on this thread, inside the pass, before the canvas is
                    // posted.
                    if (onChangeFrameListener != null)
                        onChangeFrameListener.onFrameChanged(currentPosition);

                    if (onChangeFrameListenerBenchmark != null)
                        onChangeFrameListenerBenchmark.onFrameChanged(currentPosition);
                }
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, "An error occurred during drawing" , e);
        }
        finally {
            // Each locked canvas is unlocked and posted, including one left undrawn because of a
            // size mismatch or an exception.
            if (canvas != null) {
                textureView.unlockCanvasAndPost(canvas);
            }

            // Sleep some time for avoid continued CPU without rest
            drawNothing();
        }
    }

    private void drawNothing() {
        try {
            // An interrupt only cuts this sleep short; the loop goes on until mRunning is false.
            sleep(10L);
        } catch (InterruptedException e) {
            Log.d(TAG, "Render thread interrupted", e);
        }
    }

    /**
     * Synchronized with stopThread, so once stopThread returns, no draw is in progress and later
     * calls skip fetching and drawing. The bitmap fetch and the drawBitmap call are timed
     * separately.
     */
    public synchronized void draw(Canvas canvas) throws IOException {
        if (mRunning) {
            getBitmapStopWatch.resume();
            Bitmap bitmap = imageBuffer.getBitmap();
            getBitmapStopWatch.pause();

            renderStopWatch.resume();
            canvas.drawBitmap(bitmap, sourceRectangle, destinationRectangle, null);
            renderStopWatch.pause();

            renderStopWatchCycles += 1;
            if (renderStopWatchCycles > 100) {
                Config.logDebug("Benchmark get bitmap: " + getBitmapStopWatch.getAverageElapsedMs());
                Config.logDebug("Benchmark render: " + renderStopWatch.getAverageElapsedMs());
                renderStopWatchCycles = 0;
            }
        }
    }


    public synchronized void stopThread() {
        mRunning = false;
        Log.d(TAG, "Render thread stopped");
    }

    public void setOnChangeFrameListenerBenchmark(OnChangeFrameListener onChangeFrameListenerBenchmark) {
        this.onChangeFrameListenerBenchmark = onChangeFrameListenerBenchmark;
    }

    /**
     * The new buffer is used from the next pass, whose index is then compared against
     * lastPosition.
     */
    public void refreshImageBuffer(ImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }
}
