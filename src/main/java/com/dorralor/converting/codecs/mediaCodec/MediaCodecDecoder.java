package com.dorralor.converting.codecs.mediaCodec;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.dorralor.Config;
import com.dorralor.converting.codecs.CompatibleCodec;
import com.dorralor.converting.codecs.IDorralorBaseDecoder;
import com.dorralor.converting.codecs.VideoConverterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Decodes the video track with the platform decoder, one JPEG per decoded frame, named with
 * CompatibleCodec.IMAGES_PATTERN from 1 so that name order is frame order.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaCodecDecoder implements IDorralorBaseDecoder
{
    /**
     * Waits up to 10 ms (10000 µs) for a codec buffer, so the loop checks for a cancel at least
     * that often.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Highest JPEG quality on the 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 100;

    /**
     * Volatile because cancel() is meant for another thread while the decode loop reads this flag
     * on each pass.
     */
    private volatile boolean stopIsRequired;

    @Override
    public void decodeVideo(File inputVideo, File outputImagesDir) throws VideoConverterException
    {
        // Reset at each start, so a cancel() made before this call has no effect on it.
        stopIsRequired = false;
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try
        {
            extractor.setDataSource(inputVideo.getAbsolutePath());
            MediaFormat format = selectVideoTrack(extractor);
            // Created only after a video track is found, so input without one leaves no directory
            // behind.
            if (!outputImagesDir.isDirectory() && !outputImagesDir.mkdirs())
                throw new IOException("Unable to create " + outputImagesDir);

            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null, 0);
            decoder.start();
            int frames = decode(extractor, decoder, format, outputImagesDir);
            // A stream that ends without any frame still fails.
            if (frames == 0)
                throw new VideoConverterException("No frame decoded");
        }
        catch (VideoConverterException e)
        {
            // Rethrown as is, so its message is not wrapped by the catch below.
            throw e;
        }
        catch (Exception e)
        {
            Config.logError(e);
            throw new VideoConverterException(e.toString());
        }
        finally
        {
            // Null when decoder creation threw; the extractor always exists and is always
            // released.
            if (decoder != null)
                decoder.release();
            extractor.release();
        }
    }

    @Override
    public void cancel()
    {
        stopIsRequired = true;
    }

    private static MediaFormat selectVideoTrack(MediaExtractor extractor) throws IOException
    {
        // The first track with a video MIME type wins; all others stay unselected.
        for (int i = 0; i < extractor.getTrackCount(); i++)
        {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/"))
            {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new IOException("No video track");
    }

    @SuppressWarnings("deprecation")
    private int decode(MediaExtractor extractor, MediaCodec decoder, MediaFormat format, File outputDir) throws IOException, VideoConverterException
    {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteBuffer[] inputBuffers = decoder.getInputBuffers();
        ByteBuffer[] outputBuffers = decoder.getOutputBuffers();
        // Until the decoder reports INFO_OUTPUT_FORMAT_CHANGED, width, height and color format are
        // read from the track format.
        MediaFormat outputFormat = format;
        boolean inputDone = false;
        int frames = 0;

        while (true)
        {
            if (stopIsRequired)
                throw new VideoConverterException("Decoding cancelled");

            if (!inputDone)
            {
                int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inputIndex >= 0)
                {
                    int size = extractor.readSampleData(inputBuffers[inputIndex], 0);
                    // A negative size means no samples are left: an empty buffer flagged end of
                    // stream lets the decoder flush its last frames.
                    if (size < 0)
                    {
                        decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    }
                    else
                    {
                        // The sample time, in microseconds, is the frame's presentation timestamp.
                        decoder.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }

            // Output is drained on every pass, also after input ended, until the end-of-stream
            // flag comes out.
            int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            // Before API 21 the buffer array is replaced; indexing the old array would read stale
            // buffers.
            if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                outputBuffers = decoder.getOutputBuffers();
            else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                outputFormat = decoder.getOutputFormat();
            else if (outputIndex >= 0)
            {
                // Empty buffers write no file and are not counted, so the numbering has no gaps.
                if (info.size > 0)
                {
                    frames++;
                    // Incremented first, so the first file is number 1.
                    File jpeg = new File(outputDir, String.format(CompatibleCodec.IMAGES_PATTERN, frames));
                    // From API 21 the frame is read through Image planes and their strides;
                    // earlier, from the raw buffer as the output format describes it.
                    YuvImage image = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? toNv21(decoder.getOutputImage(outputIndex))
                            : toNv21(outputBuffers[outputIndex], info, outputFormat);
                    saveJpeg(image, jpeg);
                }
                // Every output buffer goes back to the decoder, frame or not; nothing is rendered,
                // since no surface was configured.
                decoder.releaseOutputBuffer(outputIndex, false);
                // Checked after the release, so the end-of-stream buffer is returned too.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    return frames;
            }
        }
    }

    private static void saveJpeg(YuvImage image, File file) throws IOException
    {
        OutputStream output = new FileOutputStream(file);
        try
        {
            image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), JPEG_QUALITY, output);
        }
        finally
        {
            output.close();
        }
    }

    /**
     * A flexible YUV 4:2:0 image (API 21), read through its planes' strides.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static YuvImage toNv21(Image image)
    {
        Rect crop = image.getCropRect();
        int width = crop.width();
        int height = crop.height();
        // NV21 is a full Y plane, then V and U interleaved at quarter resolution: 640×480 gives
        // 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], crop.left, crop.top, width, height, nv21, 0, 1);
        // Plane 2 is V and plane 1 is U; NV21 puts V at even and U at odd bytes after the Y plane,
        // hence step 2 and offsets width*height and width*height + 1.
        copyPlane(planes[2], crop.left / 2, crop.top / 2, width / 2, height / 2, nv21, width * height, 2);
        copyPlane(planes[1], crop.left / 2, crop.top / 2, width / 2, height / 2, nv21, width * height + 1, 2);
        // Closed only after copying, since its plane buffers are not valid once closed.
        image.close();
        return new YuvImage(nv21, ImageFormat.NV21, width, height, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void copyPlane(Image.Plane plane, int left, int top, int width, int height, byte[] out, int offset, int step)
    {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        for (int row = 0; row < height; row++)
            for (int col = 0; col < width; col++)
                out[offset + (row * width + col) * step] = buffer.get((top + row) * rowStride + (left + col) * pixelStride);
    }

    /**
     * A byte-buffer frame (before API 21): planar (I420) or semi-planar (NV12) 4:2:0.
     */
    private static YuvImage toNv21(ByteBuffer buffer, MediaCodec.BufferInfo info, MediaFormat format) throws VideoConverterException
    {
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // "stride" and "slice-height" are used when the decoder reports them; otherwise rows are
        // taken to have no padding.
        int stride = format.containsKey("stride") ? format.getInteger("stride") : width;
        int sliceHeight = format.containsKey("slice-height") ? format.getInteger("slice-height") : height;
        int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);

        // Only the valid bytes, from info.offset for info.size, are copied out.
        byte[] data = new byte[info.size];
        buffer.position(info.offset);
        buffer.get(data);

        byte[] nv21 = new byte[width * height * 3 / 2];
        // Each source luma row is stride bytes long; only its first width bytes are kept.
        for (int row = 0; row < height; row++)
            System.arraycopy(data, row * stride, nv21, row * width, width);

        // Chroma starts after stride*sliceHeight luma bytes, padding rows included.
        int chroma = stride * sliceHeight;
        for (int row = 0; row < height / 2; row++)
            for (int col = 0; col < width / 2; col++)
            {
                int out = width * height + row * width + col * 2;
                if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
                {
                    // Planar layout is U then V, each (stride/2)*(sliceHeight/2) bytes: stride 640
                    // and slice height 480 put U at 307200 and V at 307200 + 76800.
                    int quarter = (stride / 2) * (sliceHeight / 2);
                    nv21[out] = data[chroma + quarter + row * (stride / 2) + col];
                    nv21[out + 1] = data[chroma + row * (stride / 2) + col];
                }
                else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
                {
                    // Semi-planar data interleaves U then V; the pair is swapped to V, U for NV21.
                    nv21[out] = data[chroma + row * stride + col * 2 + 1];
                    nv21[out + 1] = data[chroma + row * stride + col * 2];
                }
                else
                    throw new VideoConverterException("Unsupported decoder color format " + colorFormat);
            }
        return new YuvImage(nv21, ImageFormat.NV21, width, height, null);
    }
}
