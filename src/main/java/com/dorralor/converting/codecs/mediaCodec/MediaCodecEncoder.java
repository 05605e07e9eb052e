/*
 * Encodes a directory of JPEG frames into a VP8 WebM file with MediaCodec and MediaMuxer. Each
 * frame is decoded to a Bitmap, drawn with OpenGL ES onto the encoder's input surface, timestamped
 * and swapped in, and before each frame drainEncoder moves finished output to the muxer. The
 * codec, surface, muxer and size fields are shared, so calls must go initialize, draw and drain
 * per frame, a final end-of-stream drain, then releaseEncoder.
 */
package com.dorralor.converting.codecs.mediaCodec;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.dorralor.converting.codecs.IDorralorBaseEncoder;
import com.dorralor.converting.codecs.VideoConverterException;
import com.dorralor.converting.codecs.mediaCodec.openGL.CodecInputSurface;
import com.dorralor.converting.codecs.mediaCodec.openGL.GLCore;
import com.dorralor.converting.codecs.mediaCodec.openGL.GlUtil;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.entities.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * WebM muxing and MediaCodecList(ALL_CODECS) need API 21, matching the API check in
 * CompatibleCodec.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaCodecEncoder extends AndroidExtendedObject implements IDorralorBaseEncoder
{
    private static final String TAG = "EncodeAndMux";
    private static final boolean VERBOSE = true;           // lots of logging

    private static final String MIME_TYPE = "video/x-vnd.on2.vp8";    // VP8
    private static final int FRAME_RATE = 25;               // 25fps
    /**
     * At 25 fps, one second between key frames makes about every 25th frame a key frame.
     */
    private static final int IFRAME_INTERVAL = 1;          // 1 second between I-frames
    /**
     * Target bitrate in bits per second: 6 Mbit/s.
     */
    private static final int BIT_RATE = 6000000;

    private final GLCore _glCore = new GLCore();
    /**
     * Stay -1 until initialize copies in the first image's size; saveSurfaceBitmap reads them too.
     */
    private int _width = -1;
    private int _height = -1;

    private MediaCodec _encoder;
    private CodecInputSurface _inputSurface;
    private MediaMuxer _muxer;

    /**
     * Filled in place by each dequeueOutputBuffer call with the offset, size and flags of the
     * buffer just dequeued.
     */
    private MediaCodec.BufferInfo _bufferInfo;
    /**
     * releaseEncoder stops the muxer only when this is true, since MediaMuxer.stop throws on an
     * unstarted muxer.
     */
    private boolean _muxerStarted;
    /**
     * -1 until the output format arrives and addTrack returns the video track.
     */
    private int _trackIndex;

    /**
     * Set by cancel and checked before each frame; encodeImages clears it at start, so a cancel
     * made before that call has no effect.
     */
    private boolean _stopIsRequired;

    private static final int MuxerOutputFormat = MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM;

    /**
     * Encode the jpg images of a directory to video
     *
     * @param inputImagesDir directory with the images for encoding in video file
     * @param outputVideo    destination file
     */
    @Override
    public void encodeImages(File inputImagesDir, File outputVideo) throws VideoConverterException
    {
        _stopIsRequired = false;

        File[] images = extensionMethods._dir(inputImagesDir).getFiles("jpg");
        // The listing comes in no set order; the numbered names sort in frame order.
        Arrays.sort(images);

        // An empty directory returns before any codec or muxer is created, so no output file is
        // written and CompatibleCodec treats it as success.
        if (images.length == 0)
            return;

        // The encoder, surface and muxer are all sized from the first image alone.
        Size imageSize = extensionMethods.__(images[0]).getInboundSize();

        try
        {
            initialize(imageSize.width, imageSize.height, outputVideo);

            // The surface's GL context must be current on this thread before GLCore sets up
            // drawing or any frame is drawn.
            _inputSurface.makeCurrent();
            _glCore.createSurface(_width, _height);

            for (int i = 0; i < images.length; i++)
            {
                // Returning here skips the end-of-stream drain; the finally block still releases
                // the codec and muxer.
                if (_stopIsRequired)
                    return;

                // Draining before each frame keeps the encoder's output queue from filling up; i
                // appears only in log lines.
                drainEncoder(i, false);

                Bitmap bitmap = BitmapFactory.decodeFile(images[i].getPath());

                _glCore.loadTexture(bitmap);

                _glCore.drawFrame();

                // The timestamp comes from the frame index and FRAME_RATE and must be set before
                // swapBuffers submits the frame.
                _inputSurface.setPresentationTime(CodecInputSurface.computePresentationTimeNsec(i, FRAME_RATE));

                _inputSurface.swapBuffers();

                // Frees the Bitmap's pixel memory at once, since a new Bitmap is decoded for every
                // frame.
                bitmap.recycle();

                Log.d(TAG, "image loaded");
            }

            // Sends end of stream and waits until the encoder has emitted all remaining frames.
            drainEncoder(-1, true);
        }
        catch (Exception ex)
        {
            // Errors reach the caller, so CompatibleCodec tries another encoder or reports the
            // failure.
            ex.printStackTrace();

            throw new VideoConverterException(ex.toString());
        }
        finally
        {
            releaseEncoder();
        }
    }

    @Override
    public void cancel()
    {
        _stopIsRequired = true;
    }

    /**
     * Debug helper that reads back the current GL framebuffer as RGBA into test<frame>.png in the
     * given directory; needs the GL context current and the size set, e.g. 640x480 allocates
     * 640*480*4 = 1,228,800 bytes.
     */
    public void saveSurfaceBitmap(int currentFrame, File file)
    {
        ByteBuffer buffer = ByteBuffer.allocateDirect(_width * _height * 4).order(ByteOrder.nativeOrder());

        GLES20.glReadPixels(0, 0, _width, _height, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, buffer);

        GlUtil.checkGlError("store pixels");

        Bitmap bmp = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);

        bmp.copyPixelsFromBuffer(buffer);

        try
        {
            FileOutputStream fos = new FileOutputStream(new File(file, "test" + currentFrame + ".png"));

            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initialize(int width, int height, File outputFile) throws IOException
    {
        _width = width;
        _height = height;

        // Takes the first encoder that lists the VP8 MIME type; none found becomes an IOException,
        // which encodeImages wraps.
        MediaCodecInfo mediaCodecInfo = getMediaCodec(MIME_TYPE);

        if (mediaCodecInfo == null)
            throw new IOException("media codec not found");

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, _width, _height);

        _bufferInfo = new MediaCodec.BufferInfo();

        // COLOR_FormatSurface means frames arrive through an input surface rather than byte
        // buffers.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        Log.d(TAG, "media format: " + mediaFormat);

        _encoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());

        _encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // MediaCodec requires createInputSurface after configure and before start.
        _inputSurface = new CodecInputSurface(_encoder.createInputSurface());

        _encoder.start();

        try
        {
            _muxer = new MediaMuxer(outputFile.toString(), MuxerOutputFormat);
        }
        catch (IOException ioe)
        {
            // Wrapped as unchecked, but encodeImages catches every exception, so it still reaches
            // the caller as a VideoConverterException.
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }

        _trackIndex = -1;

        _muxerStarted = false;
    }

    /**
     * Each resource is null-checked and nulled after release, so a repeat call, or one after
     * initialize never ran, skips it.
     */
    private void releaseEncoder()
    {
        if (VERBOSE) Log.d(TAG, "releasing encoder objects");

        if (_encoder != null)
        {
            _encoder.stop();
            _encoder.release();
            _encoder = null;
        }

        if (_inputSurface != null)
        {
            _inputSurface.release();
            _inputSurface = null;
        }

        if (_muxer != null)
        {
            if (_muxerStarted)
                _muxer.stop();
            _muxer.release();
            _muxer = null;
        }
    }

    /**
     * Extracts all pending data from the encoder and forwards it to the muxer.
     * <p/>
     * If endOfStream is not set, this returns when there is no more data to drain.  If it
     * is set, we send EOS to the encoder, and then iterate until we see EOS on the output.
     * Calling this with endOfStream set should be done once, right before stopping the muxer.
     */
    private void drainEncoder(int iteration, boolean endOfStream)
    {
        final int TIMEOUT_USEC = 1000;

        if (VERBOSE) Log.d(TAG, "drainEncoder(" + endOfStream + ")");

        if (endOfStream)
        {
            if (VERBOSE) Log.d(TAG, "sending EOS to encoder");

            _encoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = _encoder.getOutputBuffers();

        while (true)
        {
            if (VERBOSE) Log.d(TAG, "#" + iteration);

            int encoderStatus = _encoder.dequeueOutputBuffer(_bufferInfo, TIMEOUT_USEC);

            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER)
            {
                // no output available yet
                if (!endOfStream)
                    break;      // out of while

                if (VERBOSE) Log.d(TAG, "no output available, spinning to await EOS");
            }
            else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
            {
                // not expected for an encoder
                encoderOutputBuffers = _encoder.getOutputBuffers();
            }
            else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
            {
                // should happen before receiving buffers, and should only happen once
                if (_muxerStarted)
                    throw new RuntimeException("format changed twice");

                MediaFormat newFormat = _encoder.getOutputFormat();

                if (VERBOSE) Log.d(TAG, "encoder output format changed: " + newFormat);

                // addTrack must precede start; the returned index tags every sample written later.
                _trackIndex = _muxer.addTrack(newFormat);

                _muxer.start();
                _muxerStarted = true;

            }
            else if (encoderStatus < 0)
            {
                // let's ignore it
                Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            }
            else
            {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];

                if (encodedData == null)
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");

                if ((_bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    if (VERBOSE) Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");

                    _bufferInfo.size = 0;
                }

                if (_bufferInfo.size != 0)
                {
                    if (!_muxerStarted)
                        throw new RuntimeException("muxer hasn't started");

                    // Limits the buffer to its valid bytes, e.g. offset 0 and size 1500 give
                    // position 0 and limit 1500.
                    encodedData.position(_bufferInfo.offset);

                    encodedData.limit(_bufferInfo.offset + _bufferInfo.size);

                    _muxer.writeSampleData(_trackIndex, encodedData, _bufferInfo);

                    if (VERBOSE) Log.d(TAG, "sent " + _bufferInfo.size + " bytes to muxer");

                }
                // Every dequeued buffer is handed back so the encoder can reuse it, including
                // config-only and empty ones.
                _encoder.releaseOutputBuffer(encoderStatus, true);

                if ((_bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                {
                    if (!endOfStream) Log.w(TAG, "reached end of stream unexpectedly");
                    else
                        if (VERBOSE) Log.d(TAG, "end of stream reached");

                    break;      // out of while
                }
            }
        }
    }


    /**
     * Scans every codec the device lists, not only the default ones, and returns the first encoder
     * whose supported types match exactly; null when none does.
     */
    public MediaCodecInfo getMediaCodec(String mimeType)
    {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);

        for (MediaCodecInfo mediaCodecInfo : mediaCodecList.getCodecInfos())
        {
            if (mediaCodecInfo.isEncoder())
            {
                String[] types = mediaCodecInfo.getSupportedTypes();

                for (String type : types)
                    if (type.equals(mimeType))
                        return mediaCodecInfo;
            }
        }

        return null;
    }
}
