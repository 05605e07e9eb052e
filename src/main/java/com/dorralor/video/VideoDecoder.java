/*
 * Turns a time range of a video into numbered JPEG files in a temp directory, each paired with a
 * header giving the frame's offset in ms from the range start. VideoCutter sets the spacing
 * between samples, and MediaMetadataRetriever grabs each frame. Frames larger than the camera's
 * maximum size are scaled down before saving. getImages empties the temp directory on each call,
 * so files returned by an earlier call are deleted.
 */
package com.dorralor.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.dorralor.Config;
import com.dorralor.camera.DorralorCameraConstraints;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.entities.ResizeMode;
import ext.java.entities.Size;
import ext.java.listeners.ProgressListener;
import ext.java.utils.ExtFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import galtalia.entities.phrame.FrameHeader;

public class VideoDecoder extends AndroidExtendedObject {
    private MediaMetadataRetriever mediaDataRetriever;
    private VideoCutter videoCutter;
    private File tempDir;

    public VideoDecoder(MediaMetadataRetriever mediaDataRetriever, VideoCutter videoCutter, File tempDir) {
        this.mediaDataRetriever = mediaDataRetriever;
        this.videoCutter = videoCutter;
        this.tempDir = tempDir;
    }

    /**
     * Stops at requiredFrames files or at stopMs, whichever comes first.
     */
    public List<FileAndHeader> getImages(IntentVideoUri videoUri, int startMs, int stopMs, int requiredFrames, ProgressListener progressListener) throws IOException {
        clean();

        mediaDataRetriever.setDataSource(videoUri.getRealURI().toString());

        // Throws IllegalArgumentException when stopMs is before startMs. With maxFps 15, a 10000
        // ms range and 20 required frames, the range allows 150 frames, so the step is 10000 / 20
        // = 500 ms.
        int framesStep = videoCutter.getFramesStep(requiredFrames, startMs, stopMs);

        List<FileAndHeader> filesToReturn = new ArrayList<>();
        int fileNum = 0;

        for (int position = startMs; position < stopMs; position += framesStep) {
            // getFrameAtTime takes microseconds, hence the factor 1000.
            Bitmap extractedImage = mediaDataRetriever.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            Bitmap resizedBitmap = resizeIfTooBig(extractedImage);

            // resizeIfTooBig returns null when the frame already fits; otherwise the original
            // bitmap is recycled and replaced by the scaled copy.
            if (resizedBitmap != null) {
                extractedImage.recycle();
                extractedImage = resizedBitmap;
            }

            // Each name is the running index zero-padded to five digits, e.g. 00000.jpg for the
            // first frame.
            ExtFile file = new ExtFile(this.tempDir, String.format(Locale.US, "%05d", fileNum) + ".jpg");
            extensionMethods.bitmapExtensions(extractedImage).fastSave(file, Bitmap.CompressFormat.JPEG, Config.JPEG_SAVE_QUALITY);

            FrameHeader frameHeader = new FrameHeader();
            frameHeader.MillsFromStart = position - startMs;
            filesToReturn.add(new FileAndHeader(file, frameHeader));

            extractedImage.recycle();

            if (progressListener != null)
                progressListener.onProgress((int) (((float) (position - startMs) / (stopMs - startMs)) * 100));

            if (++fileNum >= requiredFrames)
                break; // we have all files we need
        }

        return filesToReturn;
    }

    public void clean() throws IOException {
        extensionMethods._dir(this.tempDir).empty();
    }

    public Bitmap resizeToStandard(Bitmap inputBitmap) {
        DorralorCameraConstraints dorralorCameraConstraints = new DorralorCameraConstraints();
        Size landscapeMaxSize = dorralorCameraConstraints.getMaxSize().toLandscape();

        Size inputSize = new Size(inputBitmap.getWidth(),inputBitmap.getHeight());

        return inputSize.isLandscape() ?
                extensionMethods.bitmapExtensions(inputBitmap).resize(landscapeMaxSize, ResizeMode.SCALE_CENTER) :
                extensionMethods.bitmapExtensions(inputBitmap).resize(landscapeMaxSize.toPortrait(), ResizeMode.SCALE_CENTER);
    }

    public Bitmap resizeIfTooBig(Bitmap inputBitmap) {
        DorralorCameraConstraints dorralorCameraConstraints = new DorralorCameraConstraints();
        Size maxSize = dorralorCameraConstraints.getMaxSize();

        Size inputSize = new Size(inputBitmap.getWidth(),inputBitmap.getHeight());

        if (!inputSize.isGreaterForAtLeastOneDimension(maxSize))
            return null;


        // The limit is turned to the frame's orientation, and the larger of the two ratios is used
        // so both sides fit while the aspect ratio is kept. For example, a 4000x1500 frame against
        // a 2000x1000 limit gives ratios 2 and 1.5, so it is scaled by 0.5 to 2000x750.
        Size newSize = maxSize;
        if (extensionMethods.bitmapExtensions(inputBitmap).isLandscape())
            newSize = newSize.toLandscape();
        else
            newSize = newSize.toPortrait();

        float scaleFactor = Math.max((float)inputBitmap.getWidth() / newSize.width, (float)inputBitmap.getHeight() / newSize.height);

        return extensionMethods.bitmapExtensions(inputBitmap).scale(1 / scaleFactor);
    }
}
