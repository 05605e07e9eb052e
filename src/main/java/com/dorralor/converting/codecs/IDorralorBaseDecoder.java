/*
 * Turns a video file into image frames; cancel stops a running decode.
 */
package com.dorralor.converting.codecs;

import java.io.File;

public interface IDorralorBaseDecoder
{
    void decodeVideo(File inputVideo, File outputImagesDir) throws VideoConverterException;

    void cancel();
}
