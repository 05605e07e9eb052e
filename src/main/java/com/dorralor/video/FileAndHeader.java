/*
 * Pairs a sampled frame's JPEG file with the FrameHeader holding its offset, so the decoder can
 * hand both to the encoder in one list.
 */
package com.dorralor.video;

import java.io.File;

import galtalia.entities.phrame.FrameHeader;

public class FileAndHeader {
    private final File file;
    private final FrameHeader frameHeader;

    public FileAndHeader(File file, FrameHeader frameHeader) {
        this.file = file;
        this.frameHeader = frameHeader;
    }

    public File getFile() {
        return file;
    }

    public FrameHeader getFrameHeader() {
        return frameHeader;
    }
}
