/*
 * Chooses video encoders and decoders by Android API level and runs each list as a fallback chain:
 * a conversion tries its entries in order, logs and skips any that throws, and stops at the first
 * success. The entry being run is held in a field so cancel can reach it, and the field is cleared
 * once that attempt ends.
 */
package com.dorralor.converting.codecs;

import android.content.Context;
import android.os.Build;

import com.dorralor.Config;
import com.dorralor.converting.codecs.ffmpeg.FfmpegDecoder;
import com.dorralor.converting.codecs.ffmpeg.FfmpegEncoder;
import com.dorralor.converting.codecs.ffmpeg.FfmpegFile;
import com.dorralor.converting.codecs.ffmpeg.FfmpegProcess;
import com.dorralor.converting.codecs.mediaCodec.MediaCodecDecoder;
import com.dorralor.converting.codecs.mediaCodec.MediaCodecEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompatibleCodec implements IDorralorCodec
{
    /**
     * Printf-style frame name with a five-digit zero-padded index, e.g. frame 7 becomes
     * image-00007.jpg; the ffmpeg commands and the MediaCodec encoder's name sort all rely on it.
     */
    public static String IMAGES_PATTERN = "image-%05d.jpg";

    /**
     * Field initializers run before this body, so both lists exist here. Example: on API 19 the
     * decoders are MediaCodec then ffmpeg and the only encoder is ffmpeg; on API 21 and up each
     * list holds just the MediaCodec entry; below API 16 only ffmpeg is used.
     */
    public CompatibleCodec(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            videoDecoders.add(new MediaCodecDecoder());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            videoEncoders.add(new MediaCodecEncoder());
        else
        {
            videoEncoders.add(new FfmpegEncoder(new FfmpegFile(context), new FfmpegProcess()));

            videoDecoders.add(new FfmpegDecoder(new FfmpegFile(context), new FfmpegProcess()));
        }
    }

    public List<IDorralorBaseDecoder> videoDecoders = new ArrayList<IDorralorBaseDecoder>();
    public List<IDorralorBaseEncoder> videoEncoders = new ArrayList<IDorralorBaseEncoder>();

    private IDorralorBaseEncoder _currentEncoder;
    private IDorralorBaseDecoder _currentDecoder;

    @Override
    public void encodeImages(File inputImagesDir, File outputVideo) throws VideoConverterException
    {
        // An empty list, or a failure from every entry, ends in the exception after the loop; a
        // failed entry's own exception is only logged.
        for (IDorralorBaseEncoder videoEncoder : videoEncoders)
        {
            try
            {
                _currentEncoder = videoEncoder;

                videoEncoder.encodeImages(inputImagesDir, outputVideo);

                return;
            }
            catch (Exception ex)
            {
                Config.logError(ex);
            }
            finally
            {
                _currentEncoder = null;
            }
        }

        throw new VideoConverterException("Cannot convert images to video");
    }

    @Override
    public void decodeVideo(File inputVideo, File outputImagesDir) throws VideoConverterException
    {
        for (IDorralorBaseDecoder videoDecoder : videoDecoders)
        {
            try
            {
                _currentDecoder = videoDecoder;

                videoDecoder.decodeVideo(inputVideo, outputImagesDir);

                return;
            }
            catch (Exception ex)
            {
                Config.logError(ex);
            }
            finally
            {
                _currentDecoder = null;
            }
        }

        throw new VideoConverterException("Cannot convert video to images");
    }

    @Override
    public void cancel()
    {
        if (_currentEncoder != null)
            _currentEncoder.cancel();

        if (_currentDecoder != null)
            _currentDecoder.cancel();
    }
}
