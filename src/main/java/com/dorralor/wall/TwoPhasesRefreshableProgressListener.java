/*
 * Maps two successive progress runs onto one bar. Each raw value is halved, and once raw progress
 * drops below the previous value, 50 is added from then on. A first run up to 100 therefore fills
 * 0 to 50, and a second fills 50 to 100.
 */
package com.dorralor.wall;

import android.widget.ProgressBar;

import ext.java.listeners.ProgressListener;

public class TwoPhasesRefreshableProgressListener<T> extends RefreshableProgressListener<T>{

    private int lastProgress = -1;
    private boolean firstPhase = true;

    public TwoPhasesRefreshableProgressListener(ProgressListener<T> progressListener) {
        super(progressListener);

    }

    public TwoPhasesRefreshableProgressListener(ProgressListener<T> progressListener,ProgressBar progressBar) {
        super(progressListener,progressBar);
    }

    @Override
    public void onProgress(int progress) {
        if (progress >=0){
            int displayedProgress = progress/2;
            // a drop in progress means the second phase has begun
            if (progress < lastProgress) {
                firstPhase = false;
            }

            lastProgress = progress;
            // For example, raw 80 shows 40; a following raw 10 shows 5 + 50 = 55. The phase never
            // switches back, even if progress drops again.
            displayedProgress+=(firstPhase ? 0 : 50) ;

            super.onProgress(displayedProgress);

        }
    }
}
