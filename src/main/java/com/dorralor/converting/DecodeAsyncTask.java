/*
 * An AsyncTask converts one CompressedPhrame to a CompactPhrame using the converter from
 * Providers. Meanwhile a ProgressCaller thread reports a time-based progress estimate from
 * ConversionMetrics. The three-argument execute stores the listener and the result callback before
 * the task starts. cancel(SimpleCallback) stores the cancel callback and then cancels with
 * interruption. On cancellation, onCancelled stops the progress thread and then notifies the
 * cancel callback and the listener. A null result is reported through onFail.
 */
package com.dorralor.converting;

import android.os.AsyncTask;

import com.dorralor.Providers;
import com.dorralor.activities.ActivityBase;
import com.dorralor.converting.codecs.VideoConverterException;
import com.dorralor.converting.metrics.ConversionMethod;
import com.dorralor.converting.metrics.ConversionMetrics;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compress.CompressedPhrame;
import com.dorralor.wall.RefreshableProgressListener;

import ext.java.threading.CallbackWithError;
import ext.java.threading.SimpleCallback;

import java.io.IOException;
import java.util.Date;

public class DecodeAsyncTask extends AsyncTask<CompressedPhrame, Void, CompactPhrame> {

    private final ConversionMetrics conversionMetrics;
    private final DorralorConverter dorralorConverter;
    private RefreshableProgressListener refreshableProgressListener;
    private CallbackWithError<CompactPhrame> onConverted;
    private SimpleCallback onCancel;
    private DecodeAsyncTask.ProgressCaller progressCaller;
    private Thread thread;

    public DecodeAsyncTask(ActivityBase activityBase){
        this.conversionMetrics = new ConversionMetrics(Providers.getDorralorPreferenceManager(activityBase));
        this.dorralorConverter = Providers.getDorralorConverter(activityBase);
    }

    /**
     * doInBackground and onPostExecute read these fields, so they are set before the task starts,
     * and this overload is the entry point that sets them.
     */
    public void execute(CompressedPhrame compressedPhrame, RefreshableProgressListener refreshableProgressListener, CallbackWithError<CompactPhrame> onConverted){
        this.refreshableProgressListener = refreshableProgressListener;
        this.onConverted = onConverted;

        execute(compressedPhrame);
    }

    @Override
    protected CompactPhrame doInBackground(CompressedPhrame... params) {
        // Only the first phrame passed to execute is converted.
        final CompressedPhrame compressedPhrame = params[0];

        final int numOfFrames = compressedPhrame.getHeader().framesCount();
        final long estimatedConversionMs = conversionMetrics.getEstimatedConversionMs(numOfFrames);
        progressCaller = new ProgressCaller(estimatedConversionMs, refreshableProgressListener);

        // The thread is kept in a field so onCancelled can interrupt it.
        thread = new Thread(progressCaller);
        thread.start();

        // The conversion runs inside recordConversion, which gets the frame count through
        // ConversionMethod.
        return conversionMetrics.recordConversion(new ConversionMethod<CompactPhrame>(numOfFrames) {

            @Override
            public CompactPhrame execute() throws IOException, VideoConverterException {
                return dorralorConverter.toCompactPhrame(compressedPhrame);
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

    /**
     * onCancel is stored before cancel(true), so it is already set when onCancelled runs. Passing
     * true lets AsyncTask interrupt the background thread during the conversion.
     */
    public void cancel(SimpleCallback onCancel){
        this.onCancel = onCancel;
        this.cancel(true);
    }

    @Override
    protected void onCancelled() {
        // The thread is still null if cancellation happens before doInBackground creates it.
        if(thread != null)
            thread.interrupt();

        if(onCancel != null)
            onCancel.whenReady();

        if(refreshableProgressListener != null)
            refreshableProgressListener.onCancel();
    }

    public class ProgressCaller implements Runnable {
        private long totalMs;
        private RefreshableProgressListener progressListener;

        public ProgressCaller(long totalMs, RefreshableProgressListener progressCallback) {
            this.totalMs = totalMs;
            this.progressListener = progressCallback;
        }

        public void run() {
            long start = new Date().getTime();
            long now = new Date().getTime();

            // Progress stops after the estimated time, whether or not the conversion has finished.
            while (now - start < totalMs) {

                float timePassedMs = now - start;
                try {

                    // For example, with totalMs 4000 and 1000 ms passed, round(100 * 1000 / 4000)
                    // gives 25.
                    int percents = Math.round(100 * timePassedMs / totalMs);

                    if (progressListener != null) {
                        progressListener.onProgress(percents);
                    }

                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    // Without this return, the loop would keep reporting progress after
                    // onCancelled interrupts the thread.
                    e.printStackTrace();
                    // Interrupted on cancel: stop reporting progress
                    return;
                }

                now = new Date().getTime();
            }
        }
    }
}
