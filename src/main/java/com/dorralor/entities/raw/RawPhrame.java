/*
 * Working form of a phrame: a directory of numbered image files plus an in-memory RawPhrameHeader,
 * tied to a compact phrame file. load empties the directory, unpacks the compact file frame by
 * frame into it and writes the info file. save writes the info file and repacks the frames into
 * the compact file. addFrame grows the frame list and the header entries together, and
 * deleteFrames shrinks them together, so position i in each refers to the same frame and the same
 * numbered file.
 */
package com.dorralor.entities.raw;

import android.graphics.Bitmap;
import android.util.Log;

import com.dorralor.Config;
import com.dorralor.entities.compact.CompactFrame;
import com.dorralor.entities.compact.CompactFrameHeader;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactPhrameHeader;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.entities.Size;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import galtalia.entities.phrame.FrameHeader;

public class RawPhrame extends AndroidExtendedObject {

    ///////////////////////// PROPERTIES
    protected File _phrameFile;
    /**
     * Directory holding the frame images and the serialized info file.
     */
    public IRawDir _rawDir;
    /**
     * Null until getFrames first fills it from the directory.
     */
    List<RawFrame> _frames;
    private RawPhrameHeader _rawPhrameHeader;

    ///////////////////////// GETS
    /**
     * The phrame file
     *
     * @return The file
     */
    public File getPhrameFile() {
        return _phrameFile;
    }

    /**
     * Get the header of the raw frames, created on first use
     *
     * @return RawPhrameHeader instance
     */
    public RawPhrameHeader getRawPhrameHeader() {
        if (_rawPhrameHeader == null) {
            _rawPhrameHeader = new RawPhrameHeader();
        }
        return _rawPhrameHeader;
    }

    public synchronized List<RawFrame> getFrames() {
        if (_frames == null) {
            _frames = new ArrayList<RawFrame>();
            // The list is built once from the files with the raw image suffix already in the
            // directory. Later changes go through addFrame and deleteFrames, which edit the list
            // directly.
            File[] imageFiles = __._dir(_rawDir.getValue()).getFiles(RawPhrameHeader.rawImageExtension);
            for (File file : imageFiles) {
                _frames.add(new RawFrame(file.getAbsoluteFile()));
            }
        }
        return _frames;
    }

    ///////////////////////// METHODS

    public static RawPhrame load(IRawDir rawDir, CompactPhrame compactPhrame) throws IOException {
        return load(rawDir, compactPhrame.getFile());
    }

    public static RawPhrame load(IRawDir rawDir, File phrameFile) throws IOException {
        RawPhrame rawPhrame = new RawPhrame(rawDir, phrameFile);
        // Cleaning must come first. addFrame numbers new files from getFrames().size(), and
        // getFrames lists the directory on its first call, so leftover images would shift the
        // numbering.
        rawPhrame.clearDirectory();
        convertCompactToRaw(rawPhrame, phrameFile);
        rawPhrame.saveInfo();
        return rawPhrame;
    }

    public void clearDirectory() throws IOException {
        _rawDir.clean();
    }

    public static RawPhrame create(IRawDir rawDir, File phrameFile) {
        return new RawPhrame(rawDir, phrameFile);
    }

    public RawPhrame(IRawDir rawDir, File phrameFile) {
        _phrameFile = phrameFile;
        _rawDir = rawDir;
    }

    public RawFrameHeader getRawFrameHeader(int position) {
        return getRawPhrameHeader().rawFrameHeaders.get(position);
    }

    public void addFrame(Bitmap bitmap, FrameHeader frameHeader) throws IOException {
        String fileName = addFrame(frameHeader);
        // The image is written under the name addFrame reserved, so header, list and disk agree.
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(new File(_rawDir.getValue(), fileName)));
        bitmap.compress(Bitmap.CompressFormat.JPEG, Config.JPEG_SAVE_QUALITY, outStream);
        outStream.close();
    }

    public void addFrame(InputStream jpegStream, FrameHeader frameHeader) throws IOException {
        String fileName = addFrame(frameHeader);
        __.extendInputStream(jpegStream)
                .save(new File(_rawDir.getValue(), fileName), false);
    }

    private String addFrame(FrameHeader frameHeader) {
        // Example: with 3 frames present, the new file is 00003 followed by the raw image suffix.
        // Calling getFrames() here also makes sure _frames exists before the add below.
        String fileName = RawPhrameHeader.getFrameFileName(getFrames().size());
        RawFrame rawFrame = new RawFrame(new File(_rawDir.getValue(), fileName));
        getRawPhrameHeader().addImageInfo(fileName, frameHeader);
        // The header entry and the list entry are appended in the same call, which keeps their
        // positions aligned. The image bytes are written afterwards by the public overloads.
        _frames.add(rawFrame);
        return fileName;
    }

    public CompactPhrame save() throws IOException {
        // Writes the info file into the raw directory, then overwrites the phrame file with a
        // newly packed compact version of all frames.
        saveInfo();
        return convertRawToCompactPhrame(this, _phrameFile);
    }

    private void saveInfo() throws IOException {
        getRawPhrameHeader().saveInfo(_rawDir.getValue());
    }

    public Date getDate() {
        return getRawPhrameHeader().date;
    }

    public Size getSize() {
        Size size = null;
        try {
            // The whole first frame is decoded just to read its dimensions. The method returns
            // null if decoding throws IOException, while a phrame with no frames makes getFrame(0)
            // throw IndexOutOfBoundsException.
            Bitmap bitmap = getBitmap(0);
            size = extensionMethods.bitmapExtensions(bitmap).getSize();
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    public int getVersion() {
        return getRawPhrameHeader().version;
    }

    public Bitmap getBitmap(int position) throws IOException {

        return getFrame(position).getBitmap();
    }

    public synchronized void delete() {
        try {
            // Removes both the compact phrame file and the raw directory. An IOException is only
            // printed.
            getPhrameFile().delete();
            __._dir(_rawDir.getValue()).delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized RawFrame getFrame(int position) {
        return getFrames().get(position);
    }

    public synchronized int numOfFrames() {
        // Counts header entries rather than _frames. addFrame and deleteFrames keep the two
        // lengths equal.
        return getRawPhrameHeader().rawFrameHeaders.size();
    }

    public void deleteFrames(List<Integer> positions) {
        //For proper file re sorting positions has to b reverse ordered
        Collections.sort(positions, Collections.reverseOrder());

        // Requires a non-empty list, frames already loaded into _frames, and an existing header.
        // Removing from the highest index down keeps the remaining indexes valid. Because the int
        // is unboxed, remove drops by index, not by value. The caller's list is sorted in place.
        for (int position : positions) {
            RawFrame frame = _frames.get(position);
            frame.delete();
            _frames.remove(position);
        }

        // The header drops the same positions and renumbers its file names the same way.
        _rawPhrameHeader.delete(positions);
        File[] imageFiles = __._dir(_rawDir.getValue()).getFiles(Config.PICTURE_EXTENSION);
        // The listing comes in no set order; the zero-padded names sort in frame order.
        Arrays.sort(imageFiles);
        // Renumbering starts at the lowest deleted position. Example: with five frames, deleting
        // [1,3] leaves 00000, 00002 and 00004; i=1 renames 00002 to 00001, then i=2 renames 00004
        // to 00002. Each target name was freed by a deletion or an earlier rename.
        int smallerPosition = positions.get(positions.size() - 1);
        for (int i = smallerPosition; i < _frames.size(); i++) {
            File newFrameFilePath = new File(_rawDir.getValue(), (RawPhrameHeader.getFrameFileName(i)));
            boolean success = imageFiles[i].renameTo(newFrameFilePath);
            if (!success) {
                Log.e(Config.LOG_TAG, "File " + imageFiles[i].getAbsoluteFile() + "has not been renamed in " + newFrameFilePath);
            }
            // The list entry is replaced so it points at the renamed file.
            _frames.set(i, new RawFrame(newFrameFilePath));
        }
    }

    public static CompactPhrame convertRawToCompactPhrame(RawPhrame inputRawPhrame, File tempOutputFile) throws IOException {
        return convertRawToCompactPhrame(inputRawPhrame, tempOutputFile, new HashSet<Integer>());
    }

    public static CompactPhrame convertRawToCompactPhrame(RawPhrame inputRawPhrame, File tempOutputFile, HashSet<Integer> framesToSkip) throws IOException {
        // Offsets count bytes from the start of the image data, which follows the length prefix
        // and the header.
        long imageOffset = 0;
        CompactPhrameHeader phrameHeader = new CompactPhrameHeader();
        RawPhrameHeader rawPhrameHeader = inputRawPhrame.getRawPhrameHeader();
        //First we compute offsets in bytes and store them in the header
        for (int i = 0; i < inputRawPhrame.numOfFrames(); i++) {
            if (!framesToSkip.contains(i)) {
                RawFrame rawFrame = inputRawPhrame.getFrame(i);
                RawFrameHeader rawFrameHeader = inputRawPhrame.getRawFrameHeader(i);
                int jpegBytesLength = rawFrame.getJpegSize();
                CompactFrameHeader frameHeader = new CompactFrameHeader(imageOffset, jpegBytesLength, rawFrameHeader);
                phrameHeader.addFrameHeader(frameHeader);
                // Example: JPEG sizes 100, 250 and 80 with frame 1 skipped give one entry at
                // offset 0 with length 100 and one at offset 100 with length 80.
                imageOffset += jpegBytesLength;
                // The image size comes from frame 0 only, and only when frame 0 is not skipped. It
                // is set on the raw header before loadInfo below is given that header.
                if (i == 0) {
                    Bitmap bitmap = rawFrame.getBitmap();
                    rawPhrameHeader.size = extensionMethods.bitmapExtensions(bitmap).getSize();
                    bitmap.recycle();
                }
            }
        }
        phrameHeader.loadInfo(rawPhrameHeader);

        //Second we produce compact file
        OutputStream fos = new BufferedOutputStream(new FileOutputStream(tempOutputFile, false));
        //1 - Adding header length and header
        byte[] headerBytes = phrameHeader.serialize().getBytes("UTF-8");
        // File layout: the header byte count as an integer, the UTF-8 header, then each kept JPEG
        // back to back. The header has to come first, which is why the offsets are computed in a
        // separate first pass.
        byte[] headerLength =  __.extendInteger(headerBytes.length).ToBytes();
        fos.write(headerLength);
        fos.write(headerBytes);
        //2 - Adding images
        for (int i = 0; i < inputRawPhrame.numOfFrames(); i++) {
            // This must skip exactly the frames the first pass skipped, or the stored offsets
            // would not match the bytes written.
            if (!framesToSkip.contains(i)) {
                RawFrame rawFrame = inputRawPhrame.getFrame(i);
                __.extendInputStream(rawFrame.getJpegStream())
                        .copyTo(fos, true, false);
            }
        }
        fos.close();
        return new CompactPhrame(tempOutputFile);

    }

    private static void convertCompactToRaw(RawPhrame rawPhrame, File compactPhrameFile) throws IOException {
        // Copies the header info from the compact file, then adds each frame's JPEG stream with
        // its compact frame header. The raw files are therefore numbered in compact order,
        // starting from the current frame count, which is zero after load's clean.
        CompactPhrame compactPhrame = new CompactPhrame(compactPhrameFile);
        RawPhrameHeader rawPhrameHeader = rawPhrame.getRawPhrameHeader();
        rawPhrameHeader.loadInfo(compactPhrame.getHeader());
        List<CompactFrame> frames = compactPhrame.getCompactFrames();
        CompactPhrameHeader compactPhrameHeader = compactPhrame.getHeader();
        for (int i = 0; i < frames.size(); i++){
            rawPhrame.addFrame(compactPhrame.getFrame(i).getJpegStream(), compactPhrameHeader.getFrameHeader(i));
        }
    }

    public void clean() throws IOException {
        _rawDir.clean();
        getFrames().clear();
        // Dropping the header makes the next getRawPhrameHeader start empty, matching the cleared
        // list and directory.
        _rawPhrameHeader = null;
    }
}
