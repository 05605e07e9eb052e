package com.dorralor.entities.compact;

import android.graphics.Bitmap;

import com.dorralor.Config;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.entities.ResizeMode;
import ext.java.entities.Size;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provide access to a particular frame of the Phrame, stored as a JPEG at a
 * given offset of the Phrame file.
 */
public class CompactFrame extends AndroidExtendedObject {
	private long _offset;
	private int _imageSize;
	private File _phrameFile;

	public File getFile() {
		return _phrameFile;
	}

	public CompactFrame(File phrameFile, long offset, int imageSize) {
		_offset = offset;
		_imageSize = imageSize;
		_phrameFile = phrameFile;
	}

	/**
	 * Each decode rereads the JPEG from disk; nothing is cached on this object.
	 */
	public synchronized Bitmap getBitmap() throws IOException {
		return extensionMethods.extendBytes(getJpegBytes()).decodeBitmap();
	}

	public synchronized Size getJustInBoundBitmapSize() throws IOException {
		return extensionMethods.extendBytes(getJpegBytes()).decodeSampledBitmapSize(
				Config.PHRAME_SAMPLED_SIZE_QUALITY, Config.PHRAME_BITMAP_CONFIG);
	}

	/**
	 * The destination bitmap is handed to the sampled decode for reuse; the decode uses the same
	 * quality and config as the size query.
	 */
	public synchronized Bitmap getOptimizedBitmap(Bitmap destinationBitmap)
			throws IOException {
		return extensionMethods.extendBytes(getJpegBytes()).decodeSampledBitmap(
				Config.PHRAME_SAMPLED_SIZE_QUALITY, Config.PHRAME_BITMAP_CONFIG,
				destinationBitmap);
	}

	/**
	 * Get a centered thumbnail of the Frame.
	 * 
	 * @param reqSize
	 *            The size we want
	 * @return An appropriate sized Bitmap
	 */
	public Bitmap getThumbnail(Size reqSize) throws IOException {
		// Decode downsampled first, then resize to the exact size
		Bitmap bitmap = extensionMethods.extendBytes(getJpegBytes()).decodeSampledBitmap(reqSize);
		return extensionMethods.bitmapExtensions(bitmap).resize(reqSize, ResizeMode.SCALE_CENTER);
	}

	public byte[] getJpegBytes() throws IOException {
		// Rejects a negative size or a size that would run past the end of the file from the
		// offset, before any array is allocated.
		if (_imageSize < 0 || _imageSize > _phrameFile.length() - _offset) {
			throw new IOException("Invalid image size: " + _imageSize);
		}
		InputStream is = new FileInputStream(_phrameFile);
		try {
			is.skip(_offset);
			// The whole image is read into memory at once, so the array is exactly the stored JPEG
			// length.
			byte[] imageData = new byte[_imageSize];
			is.read(imageData);
			return imageData;
		} finally {
			is.close();
		}
	}

	/**
	 * The stream wraps an in-memory copy, so the file is already closed when this returns.
	 */
	public InputStream getJpegStream() throws IOException {
		return new ByteArrayInputStream(getJpegBytes());
	}
}
