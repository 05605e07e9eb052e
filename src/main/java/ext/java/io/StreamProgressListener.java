/*
 * Turns a running byte count into a whole percentage of the expected content length and passes it
 * to a ProgressListener only when the percentage changes, also calling onFinish once it reaches
 * 100.
 */
package ext.java.io;

import ext.java.listeners.ProgressListener;

/**
 * Used by progress streams like ProgressInputStream
 */
public class StreamProgressListener
{
    private static int MAX_PROGRESS = 100;

    private long contentLength;

    private ProgressListener<Long> progressListener;
    private int currentProgress;

    public StreamProgressListener(long contentLength, ProgressListener<Long> progressListener)
    {
        this.contentLength = contentLength;
        this.progressListener = progressListener;

        currentProgress = 0;
    }

    public void onProgress(long transferedBytes)
    {
        // The cast truncates: with contentLength 1000, 999 bytes gives (int)(100 * 0.999) = 99 and
        // 1000 bytes gives 100.
        int progress = (int) (MAX_PROGRESS * ((float) transferedBytes / contentLength));
        if (currentProgress != progress)
        {
            currentProgress = progress;

            progressListener.onProgress(progress);
            if (progress >= MAX_PROGRESS)
                progressListener.onFinish(transferedBytes);
        }
    }
}
