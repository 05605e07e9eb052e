/*
 * Runs the compressed-to-compact conversion of DorralorConverter on an AsyncTask while a separate
 * thread reports an estimated, time-based progress percentage. ConversionMetrics gives the
 * estimate for the phrame's frame count and also wraps the conversion call through
 * recordConversion. The result reaches onConverted on the UI thread, where a null result counts as
 * a failure. On cancellation, onCancelled receives whatever result AsyncTask passes to it.
 */
package com.dorralor.converting;

import android.os.AsyncTask;

import com.dorralor.converting.codecs.CompatibleCodec;
import com.dorralor.converting.codecs.VideoConverterException;
import com.dorralor.converting.metrics.ConversionMethod;
import com.dorralor.converting.metrics.ConversionMetrics;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.wall.RefreshableProgressListener;

import ext.java.threading.Callback;
import ext.java.threading.CallbackWithError;

import java.io.IOException;
import java.util.Date;

@Deprecated
public class AsyncDorralorConverter
        extends DorralorConverter {

    private ProgressCaller progressCaller;
    /**
     * Gives the time estimate for a frame count and wraps each conversion.
     */
    private ConversionMetrics conversionMetrics;

    public AsyncDorralorConverter(DorralorStorage dorralorStorage, CompatibleCodec compatibleCodec, ConversionMetrics conversionMetrics) {
        super(dorralorStorage, compatibleCodec);
        this.conversionMetrics = conversionMetrics;
    }


    /**
     * Starts the task at once and returns it so the caller can cancel it. AsyncTask calls
     * onPostExecute or onCancelled on the UI thread, never both, so only one of the two callbacks
     * fires.
     */
    public AsyncTask toCompact(final CompressedPhrame compressedPhrame, final CallbackWithError<CompactPhrame> onConverted, final RefreshableProgressListener progressCallback, final Callback<CompactPhrame> onCancelled) {

        final AsyncTask<Void, Void, CompactPhrame> task = new AsyncTask<Void, Void, CompactPhrame>() {

            @Override
            protected CompactPhrame doInBackground(Void... params) {

                final int numOfFrames = compressedPhrame.getHeader().framesCount();

                long estimatedConversionMs = conversionMetrics.getEstimatedConversionMs(numOfFrames);

                // Each call replaces this shared field with a new progress caller.
                progressCaller = new ProgressCaller(estimatedConversionMs, progressCallback);
                new Thread(progressCaller).start();

                return conversionMetrics.recordConversion(new ConversionMethod<CompactPhrame>(numOfFrames) {

                    @Override
                    public CompactPhrame execute() throws IOException, VideoConverterException {
                        return toCompactPhrame(compressedPhrame);
                    }
                });
            }

            @Override
            protected void onPostExecute(CompactPhrame compactPhrame) {
                if (compactPhrame == null)
                    onConverted.onFail();
                else
                    onConverted.whenReady(compactPhrame);
            }

            @Override
            protected void onCancelled(CompactPhrame possibleResult) {
                onCancelled.whenReady(possibleResult);
            }
        };

        task.execute();
        return task;
    }

    public class ProgressCaller implements Runnable {
        private long totalMs;
        private RefreshableProgressListener progressCallback;

        public ProgressCaller(long totalMs, RefreshableProgressListener progressCallback) {
            this.totalMs = totalMs;
            this.progressCallback = progressCallback;
        }

        public void run() {
            long start = new Date().getTime();
            long now = new Date().getTime();

            // The loop ends once the estimated time has passed, not when the conversion ends, so
            // progress can stop before or after the real result. If totalMs is 0 or less, no
            // progress is reported.
            while (now - start < totalMs) {

                float timePassedMs = now - start;
                try {

                    // The value is the elapsed share of the estimate. For example, with totalMs
                    // 2000 and 500 ms passed, round(100 * 500 / 2000) gives 25. The value stays
                    // below 100 because the loop stops at the full estimate.
                    int percents = Math.round(100 * timePassedMs / totalMs);

                    if (progressCallback != null) {
                        progressCallback.onProgress(percents);
                    }

                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                now = new Date().getTime();
            }
        }
    }
}
