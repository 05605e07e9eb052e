/*
 * Converts between the two phrame formats through temporary files from DorralorStorage and the
 * CompatibleCodec. toCompactPhrame decodes the video into one image file per frame and builds a
 * CompactPhrameHeader with each frame's byte offset and size. It then writes a length-prefixed
 * UTF-8 header followed by the images back to back. toCompressedPhrame goes the other way: it
 * writes each compact frame's JPEG as a numbered image and has the codec encode the images into a
 * video. Temporary image directories are removed in finally blocks even when a step throws, and
 * cancel forwards to the codec.
 */
package com.dorralor.converting;

import com.dorralor.converting.codecs.CompatibleCodec;
import com.dorralor.converting.codecs.VideoConverterException;
import com.dorralor.entities.compact.CompactFrame;
import com.dorralor.entities.compact.CompactFrameHeader;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactPhrameHeader;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.entities.compress.CompressedPhrameHeader;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.utils.IProgressObject;

import ext.java.extensions.ExtendedObject;
import ext.java.utils.ExtFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import galtalia.entities.phrame.FrameHeader;

public class DorralorConverter extends ExtendedObject {

    protected DorralorStorage dorralorStorage;
    protected CompatibleCodec compatibleCodec;

    public DorralorConverter(DorralorStorage dorralorStorage, CompatibleCodec compatibleCodec) {
        this.dorralorStorage = dorralorStorage;
        this.compatibleCodec = compatibleCodec;
    }

    /**
     * The result wraps the storage's temp compact file, which is opened without append and so is
     * rewritten by each call.
     */
    public CompactPhrame toCompactPhrame(CompressedPhrame compressedPhrame) throws VideoConverterException, IOException {


        File tempOutputFile = dorralorStorage.getTempCompactFile();

        CompactPhrameHeader compactPhrameHeader = new CompactPhrameHeader();
        // The compact header takes the general info from the compressed header first, and
        // per-frame headers are added after it.
        compactPhrameHeader.loadInfo(compressedPhrame.getHeader());

        long offset = 0;
        /////////////////////////////////////////////////////////////////////
        //Converting to compact package
        //images and header data.
        /////////////
        //Getting images from video
        /////////////
        File tempFramesDir = dorralorStorage.getTempEncodingDir();

        try {
            compatibleCodec.decodeVideo(compressedPhrame.getVideo(), tempFramesDir);

            // Frames are matched to files by array position, so the files are taken in name
            // order, which is frame order.
            File[] frameImages = __._dir(tempFramesDir).getOrderedFiles().toArray(new File[0]);
            // This check ensures that the frame loop below can index frameImages for every frame.
            if (frameImages.length != compressedPhrame.getHeader().framesCount()) {
                throw new IOException("Number of images is different from header information!");
            }

            for (int i = 0; i < compressedPhrame.getHeader().framesCount(); i++) {

                // Offsets count from the start of the image data, not the file start, because
                // offset starts at 0 and the header is written first. For example, images of 3000,
                // 4000 and 2500 bytes get offsets 0, 3000 and 7000.
                FrameHeader frameHeader = compressedPhrame.getHeader().getFrameHeader(i);

                int frameJpegSize = (int) frameImages[i].length();
                CompactFrameHeader compactFrameHeader = new CompactFrameHeader(offset, frameJpegSize, frameHeader);

                compactPhrameHeader.addFrameHeader(compactFrameHeader);
                offset += frameJpegSize;
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempOutputFile, false));

            String serializedHeader = compactPhrameHeader.serialize();
            byte[] serializedHeaderBytes = serializedHeader.getBytes("UTF-8");
            // The header's byte length is written before the header, so a reader can find where
            // the image data begins.
            byte[] serializedHeaderLength = __.extendInteger(serializedHeaderBytes.length).ToBytes();

            bos.write(serializedHeaderLength);
            bos.write(serializedHeaderBytes);

            // Images are written in the same order as their frame headers were added, which keeps
            // each stored offset pointing at its own image.
            for (int i = 0; i < compressedPhrame.getHeader().framesCount(); i++) {
                byte[] jpegBytes = __.__(frameImages[i]).getBytes();
                bos.write(jpegBytes);
            }

            bos.close();
        } finally {
            // The decoded images are removed on success and on failure; only the compact output
            // file remains.
            __._dir(tempFramesDir).delete();
        }



        return new CompactPhrame(tempOutputFile);
    }

    /**
     * This overload converts without progress reporting.
     */
    public CompressedPhrame toCompressedPhrame(CompactPhrame compactPhrame) throws VideoConverterException, IOException {
        return toCompressedPhrame(compactPhrame, null);
    }

    public CompressedPhrame toCompressedPhrame(CompactPhrame compactPhrame, IProgressObject iProgressListener) throws VideoConverterException, IOException {

        File resultVideo = this.dorralorStorage.getTempCompressedVideoFile();
        File tempImports = this.dorralorStorage.getTempEncodingDir();

        try {
            List<CompactFrame> frames = compactPhrame.getCompactFrames();

            for (int i = 0; i < frames.size(); i++) {
                //Update progress
                if(iProgressListener != null){
                    // Progress is the share of frames already written. With 4 frames it reports 0,
                    // 25, 50 and 75, and the last frame written here never reports 100.
                    if(i == 0){
                        iProgressListener.setProgress(0);
                    }
                    else {
                        iProgressListener.setProgress((int) ((i / (float) frames.size()) * 100f));
                    }
                }
                // Images are named with CompatibleCodec.IMAGES_PATTERN and a one-based index, so
                // the first frame gets number 1.
                File importImage = new ExtFile(tempImports, String.format(CompatibleCodec.IMAGES_PATTERN, i + 1));
                __.extendInputStream(frames.get(i).getJpegStream()).save(importImage, true);
            }

            compatibleCodec.encodeImages(tempImports, resultVideo);

        } finally {
            __._dir(tempImports).delete();
        }

        // The header is converted only after the encoding succeeds; if the codec throws, the
        // method exits before this point.
        CompressedPhrameHeader compressedPhrameHeader = compactPhrame.getHeader().toCompressedPhrameHeader();

        return new CompressedPhrame(compressedPhrameHeader, resultVideo);
    }

    public void cancel() {
        // Cancellation is delegated entirely to the codec.
        compatibleCodec.cancel();
    }
}
