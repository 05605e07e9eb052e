/*
 * Wraps the one image file that holds a single raw frame. It offers that file as a full bitmap, a
 * sampled thumbnail, a JPEG byte stream, or its byte size, and it can delete the file.
 */
package com.dorralor.entities.raw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.entities.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawFrame extends AndroidExtendedObject {
    private File _imageFile = null;

    ///////////////////////// METHODS

    public RawFrame(File imageFile) {
        _imageFile = imageFile;
    }

    public Bitmap getBitmap() throws IOException {
        // BitmapFactory.decodeFile returns null instead of throwing when the file cannot be
        // decoded.
        return BitmapFactory.decodeFile(_imageFile.getAbsolutePath());
    }

    public Bitmap getThumbnail(Size reqSize) throws IOException {
        return extensionMethods.__(_imageFile).loadSampledBitmap(reqSize);
    }

    public InputStream getJpegStream() throws IOException {
        // A new stream is opened on each call, and the caller must close it.
        return new FileInputStream(_imageFile);
    }

    public File getImageFile(){
        return _imageFile;
    }

    public int getJpegSize(){
        // The file length in bytes is narrowed to int. File.length gives 0 for a missing file.
        return (int)_imageFile.length();
    }

    public void delete(){
        _imageFile.delete();
    }
}
