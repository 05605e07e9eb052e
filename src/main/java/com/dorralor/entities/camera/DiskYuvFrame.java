/*
 * Holds a preview frame's YUV bytes in a temp file rather than in memory; getBitmap reads the file
 * back and converts it with the frame's orientation, and dispose deletes it.
 */
package com.dorralor.entities.camera;

import android.graphics.Bitmap;

import ext.android.bitmap.YuvExtractor;

import java.io.File;
import java.io.IOException;

import galtalia.entities.phrame.FrameHeader;

public class DiskYuvFrame extends YuvFrame {

    public DiskYuvFrame(byte[] yuvData, int orientation, FrameHeader frameHeader, File tempDir) throws IOException {
        super(frameHeader);

        _orientation = orientation;
        // The file is named by the frame's milliseconds from start, so two frames with equal
        // values map to the same file name.
        _file = new File(tempDir, frameHeader.MillsFromStart + ".yuv");
        __.extendBytes(yuvData)
                .save(_file, true);
    }

    @Override
    public void dispose() {
        __.__(_file).deleteIfExists();
    }

    @Override
    public Bitmap getBitmap(YuvExtractor yuvExtractor) throws IOException {
        return yuvExtractor.getBitmap(
                __.__(_file).getBytes(),
                _orientation);
    }

    private final File _file;
    private final int _orientation;
}
