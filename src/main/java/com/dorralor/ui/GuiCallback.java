/*
 * Callback for a progress-reporting task, with steps for preparation, start, progress updates,
 * finish and error.
 */
package com.dorralor.ui;

/**
 * Progress bar changed event
 */

public abstract class GuiCallback {

    public abstract void onPrepare();

    public abstract void onStart();

    public abstract void onProgress(int progress);

    public abstract void onFinish();

    public abstract void onError();
}
