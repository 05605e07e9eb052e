/*
 * Turns a directory of image frames into a video file; cancellable.
 */
package com.dorralor.converting.codecs;

import java.io.File;

public interface IDorralorBaseEncoder
{
    void encodeImages(File inputImagesDir, File outputVideo) throws VideoConverterException;

    void cancel();
}
