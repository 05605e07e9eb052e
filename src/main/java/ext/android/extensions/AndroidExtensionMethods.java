/*
 * Factory that wraps a value in its Android extension object, building a new wrapper on each call.
 * The overrides narrow the base return types to the Android subclasses, and bitmap and resources
 * wrappers are added alongside them.
 */
package ext.android.extensions;

import android.content.res.Resources;
import android.graphics.Bitmap;

import ext.java.extensions.ExtensionMethods;

import java.io.File;

public class AndroidExtensionMethods extends ExtensionMethods{
    public AndroidBitmapExtensions bitmapExtensions(Bitmap bitmap) {
        return new AndroidBitmapExtensions(bitmap);
    }

    @Override
    public AndroidBytesExtensions extendBytes(byte[] value) {
        return new AndroidBytesExtensions(value);
    }

    @Override
    public AndroidFileExtensions __(File value) {
        return new AndroidFileExtensions(value);
    }

    @Override
    public AndroidStringExtensions extendString(String value) {
        return new AndroidStringExtensions(value);
    }

    public AndroidResourcesExtensions resourcesExtensions(Resources resources) {
        return new AndroidResourcesExtensions(resources);
    }
}
