/*
 * Encodes a numbered JPEG sequence into a VP8 video by running the bundled ffmpeg binary as a
 * child process. As in the decoder, the process is held in a field only during encodeImages, so
 * cancel can kill it mid-run.
 */
package com.dorralor.converting.codecs.ffmpeg;

import com.dorralor.Config;
import com.dorralor.converting.codecs.CompatibleCodec;
import com.dorralor.converting.codecs.IDorralorBaseEncoder;
import com.dorralor.converting.codecs.VideoConverterException;
import com.dorralor.converting.codecs.mediaCodec.ProcessRunnable;

import ext.android.extensions.AndroidExtendedObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FfmpegEncoder extends AndroidExtendedObject implements IDorralorBaseEncoder
{
    private FfmpegFile _ffmpegFile;
    private FfmpegProcess _ffmpegProcess;
    private ProcessRunnable _processRunnable;

    public FfmpegEncoder(FfmpegFile ffmpegFile, FfmpegProcess process)
    {
        _ffmpegFile = ffmpegFile;
        _ffmpegProcess = process;
    }

    /**
     * Ffmpeg encode images in output video
     * <p/>
     * example ./ffmpeg -y -f image2 -i /data/local/files/image-%05d.jpg -c:v libvpx -b:v 4000k -lag-in-frames 0 /data/local/files/test.webm
     */
    @Override
    public void encodeImages(File inputImagesDir, File outputVideo) throws VideoConverterException
    {
        try
        {
            List<String> arguments = new ArrayList<String>();

            arguments.add(_ffmpegFile.getFile().getAbsolutePath());
            arguments.add("-y");
            arguments.add("-f");
            arguments.add("image2");
            arguments.add("-i");
            // Input follows IMAGES_PATTERN, so it reads the same names FfmpegDecoder writes, e.g.
            // image-00001.jpg, image-00002.jpg.
            arguments.add(inputImagesDir.getAbsolutePath() + "/" + CompatibleCodec.IMAGES_PATTERN);
            arguments.add("-c:v");
            // libvpx selects the VP8 encoder, here at a 4000k (4 Mbit/s) target bitrate.
            arguments.add("libvpx");
            arguments.add("-b:v");
            arguments.add("4000k");
            // -lag-in-frames 0 turns off libvpx's look-ahead buffering of frames.
            arguments.add("-lag-in-frames");
            arguments.add("0");
            // ffmpeg picks the container from this file's extension; -y lets it overwrite an
            // existing file.
            arguments.add(outputVideo.getAbsolutePath());

            _processRunnable = _ffmpegProcess.build(arguments);

            // Unlike the decoder, no check of the output follows; success rests on run returning
            // without an exception.
            _processRunnable.run();
        }
        catch (Exception e)
        {
            Config.logError(e);

            throw new VideoConverterException(e.toString());
        }
        finally
        {
            _processRunnable = null;
        }
    }


    @Override
    public void cancel()
    {
        if (_processRunnable != null)
            _processRunnable.kill();
    }
}
