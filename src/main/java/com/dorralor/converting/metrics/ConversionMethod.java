/*
 * Base for a conversion step that returns a result of type T and reports how many frames it
 * covers, so the step can be timed.
 */
package com.dorralor.converting.metrics;

import com.dorralor.converting.codecs.VideoConverterException;

import java.io.IOException;

public abstract class ConversionMethod<T> {
    private int _numOfFrames;

    public ConversionMethod(int numOfFrames) {
        _numOfFrames = numOfFrames;
    }

    public int getNumOfFrames() {
        return _numOfFrames;
    }

    public abstract T execute() throws IOException, VideoConverterException;
}
