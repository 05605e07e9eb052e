/*
 * Pairs a compressed phrame header with a video file on disk. loadFromStream builds one by reading
 * the whole header stream as text, deserializing it into a CompressedPhrameHeader, and copying the
 * video stream into a file the caller supplies. getVideoStream and getHeaderStream turn the pair
 * back into streams that carry their byte lengths. recycle deletes the video file.
 */
package com.dorralor.entities.compress;

import android.content.Context;

import com.dorralor.converting.codecs.CompatibleCodec;
import com.dorralor.networking.ExtInputStream;

import ext.android.extensions.AndroidExtendedObject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import galtalia.entities.phrame.PhrameHeader;

public class CompressedPhrame extends AndroidExtendedObject {

    private CompressedPhrameHeader _compressedPhrameHeader;
    private File _video;

    public PhrameHeader getHeader() {
        return _compressedPhrameHeader;
    }
    public File getVideo() {
        return _video;
    }

    public CompressedPhrame(CompressedPhrameHeader compressedPhrameHeader, File video){
        _compressedPhrameHeader = compressedPhrameHeader;
        _video = video;
    }

    /**
     * The header stream is read in full before the video is copied. The video goes into
     * outVideoFile, and any existing content is overwritten because FileOutputStream is opened
     * without append.
     */
    public static CompressedPhrame loadFromStream(InputStream videoStream, InputStream headerStream, File outVideoFile) throws IOException {
        String serialization = __.extendInputStream(headerStream).readAllText(false);
        CompressedPhrameHeader compressedPhrameHeader = PhrameHeader.deserialize(serialization,CompressedPhrameHeader.class);
        BufferedOutputStream outVideoFileStream = new BufferedOutputStream(new FileOutputStream(outVideoFile));
        __.extendInputStream(videoStream).copyTo(outVideoFileStream, false, true);
        return new CompressedPhrame(compressedPhrameHeader, outVideoFile);
    }

    public static CompatibleCodec getVideoConverter(Context context){
        return new CompatibleCodec(context);
    }

    public ExtInputStream getVideoStream() throws IOException {
        // The file length is passed along with the stream as its size.
        return new ExtInputStream(new FileInputStream(_video),_video.length());
    }

    public ExtInputStream getHeaderStream() throws IOException {
        // The header is serialized again on each call and encoded as UTF-8. The length handed on
        // is the byte count, not the character count.
        byte[] headerBytes = __.extendString(_compressedPhrameHeader.serialize()).toUtf8Bytes();
        return new ExtInputStream(new ByteArrayInputStream(headerBytes), headerBytes.length);
    }

    public void recycle(){
        // Only the video file is removed. The header object stays in memory.
        if (_video != null)
            __.__(_video).deleteIfExists();
    }
}
