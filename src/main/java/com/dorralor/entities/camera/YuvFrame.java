/*
 * Base for queued preview frames that carry a frame header and can produce a bitmap and later
 * release their storage.
 */
package com.dorralor.entities.camera;

import android.graphics.Bitmap;

import ext.android.bitmap.YuvExtractor;

import java.io.IOException;

import galtalia.entities.phrame.FrameHeader;

public abstract class YuvFrame extends FrameHeader {
    public abstract Bitmap getBitmap(YuvExtractor yuvExtractor) throws IOException;
    public abstract void dispose();

    public YuvFrame(FrameHeader frameHeader){
        super(frameHeader);
    }
}
