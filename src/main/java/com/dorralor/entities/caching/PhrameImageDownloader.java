/*
 * Extends Universal Image Loader's downloader so that phrame URIs resolve to one frame of a
 * compact phrame file. A matching URI is parsed into a file, a frame index and an optional size.
 * The frame's JPEG stream is then returned either directly or after being resized in memory, and
 * any other URI goes to the base class.
 */
package com.dorralor.entities.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.dorralor.Config;
import com.dorralor.entities.compact.CompactPhrame;

import ext.android.extensions.AndroidExtensionMethods;
import ext.java.entities.ResizeMode;
import ext.java.entities.Size;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * this class manage the downloading of Dorralor frames as thumbnails
 */
public class PhrameImageDownloader extends BaseImageDownloader {

    private final AndroidExtensionMethods androidExtensions = new AndroidExtensionMethods();

    public PhrameImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        return PhrameImageUri.matches(imageUri) ?
                getCompactFileInputStream(imageUri) :
                super.getStreamFromOtherSource(imageUri, extra);
    }

    /**
     * @param uri the uri with which the ImageLoader was called.
     */
    public InputStream getCompactFileInputStream(String uri) throws IOException {
        PhrameImageFileUri phrameUri = new PhrameImageFileUri(uri);
        // A URI with two tokens, such as the prefix plus "path::3", loads frame 3 at its stored
        // size; a third token "120x80" passes a 120-by-80 Size instead.
        return getInputStream(
                new CompactPhrame(phrameUri.getFile()),
                phrameUri.getPosition(),
                phrameUri.resizeRequired() ?
                        phrameUri.getCustomSize() :
                        null);
    }

    public InputStream getInputStream(CompactPhrame compactPhrame, int position, Size customSize) throws IOException {
        InputStream outputImageStream;
        InputStream thumbnailStream = compactPhrame.getFrame(position).getJpegStream();

        if (customSize != null) {
            // The decoded bitmap is scaled with SCALE_CENTER and compressed at
            // Config.JPEG_SAVE_QUALITY, so in this branch the caller gets a fresh in-memory JPEG
            // stream, not the frame's own stream.
            Bitmap bitmap = BitmapFactory.decodeStream(thumbnailStream);
            Bitmap resizedBitmap = androidExtensions
                    .bitmapExtensions(bitmap)
                    .resize(customSize, ResizeMode.SCALE_CENTER);

            outputImageStream = new ByteArrayInputStream(
                    androidExtensions
                            .bitmapExtensions(resizedBitmap)
                            .getBytes(Bitmap.CompressFormat.JPEG, Config.JPEG_SAVE_QUALITY));
        } else {
            outputImageStream = thumbnailStream;
        }

        return outputImageStream;
    }
}
