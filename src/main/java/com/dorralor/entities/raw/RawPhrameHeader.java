/*
 * Keeps one RawFrameHeader per raw image file, in frame order, and sets the naming scheme for
 * those files. Entries are appended as frames are added. Deletion removes entries by index and
 * renumbers the names after them so the numbering stays contiguous. saveInfo writes the serialized
 * header into the directory's info file. Equality looks only at the frame header list.
 */
package com.dorralor.entities.raw;

import com.dorralor.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galtalia.entities.phrame.FrameHeader;
import galtalia.entities.phrame.PhrameHeader;

public class RawPhrameHeader extends PhrameHeader {

    ///////////////////////// PROPERTIES
    protected static String rawImageExtension = "_dorralor" + Config.PICTURE_EXTENSION;

    public ArrayList<RawFrameHeader> rawFrameHeaders = new ArrayList<RawFrameHeader>();

    ///////////////////////// GETS

    public int size() {
        return rawFrameHeaders.size();
    }

    public static String getFrameFileName(int position) {
        // Example: position 7 gives 00007 followed by the raw image suffix. Zero padding to five
        // digits makes names sort in frame order up to 99999.
        return String.format("%05d", position) + rawImageExtension;
    }

    ///////////////////////// METHODS

    public void addImageInfo(String fileName, FrameHeader frameHeader) {
        rawFrameHeaders.add(new RawFrameHeader(fileName, frameHeader));
    }

    public void saveInfo(File rootDir) throws IOException {
        String serializedRawPhrame = this.serialize();
        // The info file lives beside the images, under Config.RAW_PHRAME_INFO_FILENAME.
        File infoFile = new File(rootDir, Config.RAW_PHRAME_INFO_FILENAME);
        __.__(infoFile).write(serializedRawPhrame);
    }

    public void delete(List<Integer> greaterToLowerOrderedPositions) {

        for (int position : greaterToLowerOrderedPositions) {
            // Positions must be non-empty and in descending order so earlier removals do not shift
            // later indexes. The unboxed int removes by index.
            rawFrameHeaders.remove(position);
        }
        //Renaming file names
        int smaller = greaterToLowerOrderedPositions.get(greaterToLowerOrderedPositions.size() - 1);
        // Entries from the lowest removed position onward are renamed to their new positions,
        // matching the files renamed by RawPhrame.deleteFrames.
        for (int i = smaller; i < rawFrameHeaders.size(); i++) {
            rawFrameHeaders.get(i).FileName = getFrameFileName(i);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RawPhrameHeader && equals((RawPhrameHeader) other);
    }

    public boolean equals(RawPhrameHeader other) {
        // Only the frame header lists are compared, element by element and in order. Date, size,
        // version and the other fields are ignored.
        return Arrays.equals(rawFrameHeaders.toArray(), other.rawFrameHeaders.toArray());
    }
}
