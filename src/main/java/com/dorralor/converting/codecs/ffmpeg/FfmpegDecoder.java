/*
 * Decodes a video into numbered JPEG frames by running the bundled ffmpeg binary as a child
 * process. The running process is held in a field only while decodeVideo runs, so cancel can kill
 * it; before or after that, cancel does nothing.
 */
package com.dorralor.converting.codecs.ffmpeg;

import com.dorralor.Config;
import com.dorralor.converting.codecs.CompatibleCodec;
import com.dorralor.converting.codecs.IDorralorBaseDecoder;
import com.dorralor.converting.codecs.VideoConverterException;
import com.dorralor.converting.codecs.mediaCodec.ProcessRunnable;

import ext.android.extensions.AndroidExtendedObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FfmpegDecoder extends AndroidExtendedObject implements IDorralorBaseDecoder
{
    private FfmpegFile _ffmpegFile;
    private FfmpegProcess _ffmpegProcess;
    private ProcessRunnable _processRunnable;

    public FfmpegDecoder(FfmpegFile ffmpegFile, FfmpegProcess process)
    {
        _ffmpegFile = ffmpegFile;
        _ffmpegProcess = process;
    }

    /**
     * Ffmpeg decode video
     * <p/>
     * example ./ffmpeg -y -i /data/local/files/input.mp4 -f image2 -q:v 1 /data/local/files/image-%05d.jpg
     */
    @Override
    public void decodeVideo(File inputVideo, File outputImagesDir) throws VideoConverterException
    {
        try
        {
            // The output directory is set up before ffmpeg starts, since ffmpeg writes the frames
            // straight into it.
            extensionMethods._dir(outputImagesDir).create();

            List<String> arguments = new ArrayList<String>();

            // The first argument is the executable path; getFile rewrites the binary into the
            // cache directory on each call.
            arguments.add(_ffmpegFile.getFile().getAbsolutePath());
            arguments.add("-y");
            arguments.add("-i");
            arguments.add(inputVideo.getAbsolutePath());
            arguments.add("-f");
            arguments.add("image2");
            // -q:v 1 asks ffmpeg for its highest JPEG quality setting.
            arguments.add("-q:v");
            arguments.add("1");
            arguments.add(outputImagesDir.getAbsolutePath() + "/" + CompatibleCodec.IMAGES_PATTERN);

            _processRunnable = _ffmpegProcess.build(arguments);

            _processRunnable.run();

            // Success also needs at least one jpg in the directory, even after the process
            // finished without an exception.
            if (extensionMethods._dir(outputImagesDir).getFiles("jpg").length == 0)
                throw new VideoConverterException("Unable to convert the video file!");
        }
        catch (Exception e)
        {
            Config.logError(e);

            // Every failure, including the empty-directory check above, is rethrown with the
            // original exception's toString as its message.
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
