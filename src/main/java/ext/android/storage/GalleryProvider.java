/*
 * Saves bitmaps as gallery images and lists the stored files. save gets a fresh name from the
 * generator, writes the bitmap through ImageProvider, and resolves that name back to the file. It
 * then starts a media scan of the file so that it shows up in the media store. The scan starts
 * only after the write has returned.
 */
package ext.android.storage;

import android.graphics.Bitmap;

import ext.android.utils.MediaScanner;
import ext.android.utils.MediaScanners;
import ext.java.utils.FileNameGenerator;

import java.io.File;
import java.io.FileNotFoundException;

public class GalleryProvider {
    private MediaScanners _mediaScanners;
    private ImageProvider _imageProvider;
    private FileNameGenerator _fileNameGenerator;

    public GalleryProvider(MediaScanners mediaScanners, ImageProvider imageProvider, FileNameGenerator fileNameGenerator) {
        _mediaScanners = mediaScanners;
        _imageProvider = imageProvider;
        _fileNameGenerator = fileNameGenerator;
    }


    public void save(Bitmap bitmap)
            throws FileNotFoundException {
        String fileName = _fileNameGenerator.getName();

        _imageProvider.putImage(bitmap, fileName);

        // The file is looked up by the same generated name, so it is the one just written.
        File imageFile = _imageProvider.getImage(fileName);

        MediaScanner mediaScanner = _mediaScanners.getMediaScanner(imageFile);

        mediaScanner.startScan();
    }


    /**
     * Lists every entry in the image root directory, as ImageProvider returns it.
     */
    public File[] getImages() {
        return _imageProvider.getAllImages();
    }
}
