package ext.android.storage;

import android.graphics.Bitmap;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.utils.ExtFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;

/**
 * Media Provider for resources in media file system.
 */
public class ImageProvider extends AndroidExtendedObject {

    public String IMAGE_EXTENSION = ".jpg";
    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
     */
    public int JPEG_DISK_COMPRESSION = 90;

    private File _rootDir;

    public ImageProvider(File rootDir) {
        _rootDir = rootDir;
    }


    /**
     * Builds the path only; the file may not exist.
     */
    public File getImage(final String fileName) {
        return new ExtFile(_rootDir, fileName + IMAGE_EXTENSION);
    }

    public void putImage(Bitmap bitmap, String fileName)
            throws FileNotFoundException {
        File imageFile = new ExtFile(_rootDir, fileName + IMAGE_EXTENSION);

        extensionMethods.bitmapExtensions(bitmap)
                .save(imageFile, Bitmap.CompressFormat.JPEG, JPEG_DISK_COMPRESSION);
    }

    public int getCount() {
        // Only image files are counted; subdirectories and files that are not .jpg are skipped.
        File[] files = _rootDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName().endsWith(IMAGE_EXTENSION);
            }
        });

        // listFiles returns null when the root is not a readable directory: no images then.
        return files == null ? 0 : files.length;
    }


    public File[] getAllImages() {
        return _rootDir.listFiles();
    }
}
