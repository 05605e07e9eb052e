/*
 * Wraps another ProgressListener and mirrors its events onto an optional ProgressBar. The bar can
 * be swapped at any time through setRefreshableProgressBar, so a recycled row can take over the
 * display of a running task. Each event is forwarded to the wrapped listener when it is non-null.
 * Progress and start switch the bar to determinate, and finish returns it to indeterminate. A
 * start is inferred from the first positive progress when onStart was not called first.
 */
package com.dorralor.wall;

import android.widget.ProgressBar;

import ext.java.listeners.ProgressListener;

public class RefreshableProgressListener<T> extends ProgressListener<T> {

    /**
     * Stays -1 until the first non-negative progress arrives, and keeps its last value after
     * finish.
     */
    protected int currentProgress = -1;
    protected boolean started;
    private ProgressBar refreshableProgressBar;
    private ProgressListener<T> progressListener;

    public RefreshableProgressListener(ProgressListener<T> progressListener,ProgressBar progressBar) {
        this.progressListener = progressListener;
        this.refreshableProgressBar = progressBar;
    }


    public RefreshableProgressListener(ProgressListener<T> progressListener) {
        this(progressListener,null);
    }


    public void setRefreshableProgressBar(ProgressBar refreshableProgressBar) {
        this.refreshableProgressBar = refreshableProgressBar;
    }

    @Override
    public void onProgress(int progress) {
        // Negative values are dropped entirely: they are neither forwarded nor shown.
        if (progress >= 0){

            // A report of 0 does not count as a start. For example, 0 then 5 calls onStart once,
            // at 5.
            if ((!started) && progress > 0){
                onStart();
            }
            currentProgress = progress;
            if (progressListener != null){
                progressListener.onProgress(progress);
            }
            if (refreshableProgressBar != null) {
                refreshableProgressBar.setIndeterminate(false);
                refreshableProgressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onStart() {
        started = true;
        if (progressListener != null) {
            progressListener.onStart();
        }
        if (refreshableProgressBar != null) {
            refreshableProgressBar.setIndeterminate(false);
        }
    }

    @Override
    public void onFinish(T result) {
        // Reset so that the next run's first positive progress triggers onStart again.
        started = false;
        if (progressListener != null) {
            progressListener.onFinish(result);
        }
        if (refreshableProgressBar != null) {
            refreshableProgressBar.setIndeterminate(true);
        }
    }

    @Override
    public void onCancel() {
        if (progressListener != null) {
            progressListener.onCancel();
        }
    }

    @Override
    public void onError(Throwable error) {
        if (progressListener != null) {
            progressListener.onError(error);
        }
    }

    public boolean isStarted(){
        return started;
    }


}
