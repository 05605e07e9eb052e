package ext.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import ext.java.entities.Size;

import java.io.IOException;

/**
 * Turns an NV21 preview frame (the legacy camera's default format) into a Bitmap, rotated by the
 * given degrees (-1: not rotated) and, when a resize size is given, scaled to it.
 */
public class YuvExtractor {
    private final Size previewSize;
    private final Size resizeSize;

    /**
     * The size may still be unknown (null) while the preview has not started.
     */
    public YuvExtractor(Size previewSize) {
        this(previewSize, null);
    }

    public YuvExtractor(Size previewSize, Size resizeSize) {
        this.previewSize = previewSize;
        this.resizeSize = resizeSize;
    }

    public Bitmap getBitmap(byte[] yuv, int orientation) throws IOException {
        if (previewSize == null)
            throw new IOException("Preview size unknown");
        int width = previewSize.width;
        int height = previewSize.height;
        // NV21 holds width*height luma bytes plus half as many chroma bytes: 640x480 needs 307200
        // + 153600 = 460800.
        if (yuv.length < width * height * 3 / 2)
            throw new IOException("Frame too short for " + width + "x" + height);

        Bitmap bitmap = Bitmap.createBitmap(toArgb(yuv, width, height), width, height, Bitmap.Config.ARGB_8888);

        Matrix matrix = new Matrix();
        // Only positive values rotate, so -1 and 0 leave the frame as it is.
        if (orientation > 0)
            matrix.postRotate(orientation);
        if (resizeSize != null) {
            // After a quarter turn the bitmap's width and height swap, so each target side is
            // divided by the swapped side: 640x480 turned 90 becomes 480x640.
            boolean turned = orientation == 90 || orientation == 270;
            matrix.postScale((float) resizeSize.width / (turned ? height : width),
                    (float) resizeSize.height / (turned ? width : height));
        }
        // With no rotation and no resize the first bitmap is returned without a copy.
        if (matrix.isIdentity())
            return bitmap;
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        bitmap.recycle();
        return transformed;
    }

    /**
     * NV21: a full-size Y plane, then interleaved V/U samples for each 2x2 block.
     */
    private static int[] toArgb(byte[] yuv, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int row = 0; row < height; row++) {
            // Each chroma row serves two pixel rows and is width bytes long.
            int uvRow = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = Math.max(0, (yuv[row * width + col] & 0xff) - 16);
                // Clearing the low bit makes both pixels of a pair share one V/U pair, with V
                // first.
                int uvIndex = uvRow + (col & ~1);
                int v = (yuv[uvIndex] & 0xff) - 128;
                int u = (yuv[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Each channel is clamped to 18 bits and keeps its top 8: red's bits 10 to 17 land
                // on bits 16 to 23, so 262143 gives 255.
                argb[row * width + col] = 0xff000000 | (r << 6 & 0xff0000) | (g >> 2 & 0xff00) | (b >> 10 & 0xff);
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : value > 262143 ? 262143 : value;
    }
}
