/*
 * Keeps a preview frame's YUV bytes in memory; getBitmap converts them with the stored
 * orientation, and dispose has nothing to release.
 */
package com.dorralor.entities.camera;

import android.graphics.Bitmap;

import ext.android.bitmap.YuvExtractor;

import java.io.IOException;

import galtalia.entities.phrame.FrameHeader;

public class MemoryYuvFrame extends YuvFrame {

    private final byte[] _yuvData;
    private final int _orientation;

    public MemoryYuvFrame(byte[] yuvData, int orientation, FrameHeader frameHeader) throws IOException {
        super(frameHeader);
        // Only the reference is kept, so the caller's buffer must not be overwritten before this
        // frame is saved.
        _yuvData = yuvData;
        _orientation = orientation;
    }

    @Override
    public void dispose() {
        //do nothing
    }

    @Override
    public Bitmap getBitmap(YuvExtractor yuvExtractor) throws IOException {
        return yuvExtractor.getBitmap(_yuvData, _orientation);
    }
}
