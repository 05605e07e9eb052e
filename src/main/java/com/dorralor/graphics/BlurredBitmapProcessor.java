package com.dorralor.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Blurs a bitmap into a new one (three box-blur passes, close to a Gaussian blur); the radius is
 * in pixels of the bitmap. The given bitmap is left as it is.
 */
public class BlurredBitmapProcessor implements BitmapProcessor {

    private static final int DEFAULT_RADIUS = 10;
    private static final int PASSES = 3;

    private final int radius;

    public BlurredBitmapProcessor(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    public BlurredBitmapProcessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        // Null or a radius below 1 returns the same bitmap, not a copy.
        if (bitmap == null || radius < 1)
            return bitmap;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Holds the height-by-width transpose, so it has the same length as pixels.
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Each step blurs the rows and transposes, so two steps blur both directions.
        for (int pass = 0; pass < PASSES; pass++) {
            blurRowsAndTranspose(pixels, transposed, width, height);
            // Width and height are swapped because the data is transposed. After this call pixels
            // is upright again.
            blurRowsAndTranspose(transposed, pixels, height, width);
        }

        // The result is always ARGB_8888, whatever the input's config.
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    private void blurRowsAndTranspose(int[] in, int[] out, int width, int height) {
        // A radius of 10 gives a 21-pixel window, and each channel sum is divided by it.
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // The edge pixels repeat outside the bitmap.
            for (int i = -radius; i <= radius; i++) {
                // Indexes before 0 and past the end clamp to the first and last pixel of the row.
                int pixel = in[row + Math.min(Math.max(i, 0), width - 1)];
                // The unsigned shift keeps alpha in 0..255, with no sign extension.
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Writes column y of row x in out, which is the transpose.
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);

                // Slides the window one pixel: it adds x+radius+1 and drops x-radius, both
                // clamped. With radius 10 at x = 0, it adds 11 and drops index 0, which stands for
                // -10.
                int entering = in[row + Math.min(x + radius + 1, width - 1)];
                int leaving = in[row + Math.max(x - radius, 0)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
