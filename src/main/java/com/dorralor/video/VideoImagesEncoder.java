/*
 * Builds a CompactPhrame from decoded frame files. Each JPEG is decoded back to a bitmap and added
 * with its header, in list order, to a RawPhrame held in a fresh RawDir. The header filler then
 * completes the phrame header, and save writes the result to the given file.
 */
package com.dorralor.video;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.dorralor.entities.HeaderFiller;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.raw.RawDir;
import com.dorralor.entities.raw.RawPhrame;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoImagesEncoder {
    private Context _context;
    private HeaderFiller _headerFiller;
    private RawDir rawDir;

    public VideoImagesEncoder(Context context, HeaderFiller headerFiller) {
        _context = context;
        _headerFiller = headerFiller;
    }

    public CompactPhrame generate(File compactPhrameFileToSave, List<FileAndHeader> inputImageFilesAndHeaders) throws IOException {
        rawDir = new RawDir(_context);
        // Cleaning before and after leaves the raw directory empty between runs; clean() does
        // nothing until generate has created a RawDir.
        clean();

        RawPhrame rawPhrame = new RawPhrame(rawDir, compactPhrameFileToSave);

        for (FileAndHeader inputImageFileAndHeader : inputImageFilesAndHeaders) {
            rawPhrame.addFrame(BitmapFactory.decodeFile(inputImageFileAndHeader.getFile().getAbsolutePath()), inputImageFileAndHeader.getFrameHeader());
        }

        _headerFiller.fill(rawPhrame.getRawPhrameHeader());

        CompactPhrame compactPhrame = rawPhrame.save();

        clean();

        return compactPhrame;
    }

    public void clean() throws IOException {
        if (rawDir != null)
            rawDir.clean();
    }
}
