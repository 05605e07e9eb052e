/*
 * Holds which frame of a CompactPhrame to show, plus one reusable bitmap that frames are fetched
 * into. The position setters, the position getter and getBitmap all synchronize on the buffer, so
 * a frame is always fetched for a single consistent index.
 */
package com.dorralor.viewer;

import android.graphics.Bitmap;

import com.dorralor.entities.compact.CompactPhrame;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.entities.Size;

import java.io.IOException;

public class ImageBuffer extends AndroidExtendedObject {

    // Class fields
    private Bitmap bufferBitmap;
    private int currentPosition;
    private CompactPhrame compactPhrame;

    public ImageBuffer(CompactPhrame compactPhrame) {

        this.compactPhrame = compactPhrame;
        this.currentPosition = 0;
    }

    public ImageBuffer() {
        this.currentPosition = 0;
    }

    /**
     * Example: with 120 frames, 0.5 gives index 60. A value of 1.0 is clamped to 0.9999, giving
     * floor(119.988) = 119, so the index stays below the frame count.
     */
    public synchronized void setPosition(double position) {
        // Position is a ratio clamped to the range [0, 0.9999]
        position =  Math.max(0, Math.min(position, 0.9999));

        // set the current position to the frame range within the position percentage
        currentPosition = (int) Math.floor(compactPhrame.numOfFrames() * position);
    }

    public synchronized void setPositionByFrameId(int frameNumber) {
        currentPosition = frameNumber;
    }

    public synchronized int getCurrentPosition() {
        return currentPosition;
    }

    public Bitmap getBufferBitmap() throws IOException {
        if (bufferBitmap == null) {
            Size size = getBitmapSize();
            bufferBitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.RGB_565);
        }

        return bufferBitmap;
    }

    public Size getBitmapSize() throws IOException {
        return compactPhrame.getBitmapSize();
    }

    public synchronized Bitmap getBitmap() throws IOException {
        return compactPhrame.getBitmap(currentPosition, getBufferBitmap());
    }

    public int getLength() {
        return compactPhrame.numOfFrames();
    }
}
