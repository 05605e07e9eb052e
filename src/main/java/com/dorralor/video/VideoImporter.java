/*
 * Chains the import pipeline. The decoder writes frame images with headers, the encoder packs them
 * into a temporary compact file from storage, and the provider saves that into a stored
 * CompactPhrame.
 */
package com.dorralor.video;

import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.storage.DorralorStorage;

import ext.java.listeners.ProgressListener;

import java.io.IOException;
import java.util.List;

public class VideoImporter {
    private CompactDorralorProvider compactDorralorProvider;
    private DorralorStorage dorralorStorage;
    private VideoDecoder videoDecoder;
    private VideoImagesEncoder videoImagesEncoder;

    public VideoImporter(VideoDecoder videoDecoder, VideoImagesEncoder videoImagesEncoder, CompactDorralorProvider compactDorralorProvider, DorralorStorage dorralorStorage) {
        this.videoDecoder = videoDecoder;
        this.dorralorStorage = dorralorStorage;
        this.videoImagesEncoder = videoImagesEncoder;
        this.compactDorralorProvider = compactDorralorProvider;
    }

    /**
     * This blocks for the whole import, so it must run off the main thread.
     */
    public CompactPhrame syncImportToGallery(IntentVideoUri intentVideoUri, int startMs, int stopMs, int numOfFrames, ProgressListener onProgressListener) throws IOException {
        // The progress listener goes only to the decoding stage, so encoding and saving run after
        // the last report.
        List<FileAndHeader> filesAndHeaders = videoDecoder.getImages(intentVideoUri, startMs, stopMs, numOfFrames, onProgressListener);
        CompactPhrame tempCompactPhrame = videoImagesEncoder.generate(dorralorStorage.getTempCompactFile(), filesAndHeaders);
        // The temporary phrame is deleted only after the provider has saved it, and the provider's
        // result is returned instead of the temporary one.
        CompactPhrame savedCompactPhrame = compactDorralorProvider.save(tempCompactPhrame);
        tempCompactPhrame.delete();

        return savedCompactPhrame;
    }
}
