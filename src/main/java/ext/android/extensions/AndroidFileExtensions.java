/*
 * Adds bitmap loading and bounds probing to the file held by the base class, delegating to
 * AndroidBitmapExtensions.
 */
package ext.android.extensions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ext.java.entities.Size;
import ext.java.extensions.FileExtensions;

import java.io.File;
import java.io.IOException;

public class AndroidFileExtensions extends FileExtensions {

    public AndroidFileExtensions(File file) {
        super(file);
    }

    public Bitmap loadBitmap() {
        return AndroidBitmapExtensions.loadBitmap(file);
    }

    public Bitmap fastLoadBitmap() throws IOException {
        return AndroidBitmapExtensions.fastLoadBitmap(file);
    }

    public Bitmap loadSampledBitmap(Size size) throws IOException {
        // Reads the whole file into memory through the base class's getBytes. It then decodes
        // twice: once for bounds only, and once with a sample size computed from them.
        return AndroidBitmapExtensions.loadSampledBitmap(getBytes(), size);
    }

    public Size getInboundSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getPath(), options);
        return new Size(options.outWidth, options.outHeight);
    }
}
