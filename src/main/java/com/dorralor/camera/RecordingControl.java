/*
 * Counts captured preview frames up to Config.MAX_FRAMES_TO_SAVE and reports the count to the
 * subclass through setProgress on each add and reset.
 */
package com.dorralor.camera;

import com.dorralor.Config;

public abstract class RecordingControl {

    private int _capturedPreviews;

    public int getCapturedPreviews() {
        return _capturedPreviews;
    }

    public boolean canAddFrame() {
        return this._capturedPreviews < Config.MAX_FRAMES_TO_SAVE;
    }

    public void addCapturedPreview() {
        this._capturedPreviews++;
        setProgress(_capturedPreviews);
    }

    /**
     * The count is zeroed and shown as 0 before onReset runs.
     */
    public void reset(){
        _capturedPreviews = 0;
        setProgress(_capturedPreviews);
        onReset();
    }

    abstract public void onReset();
    abstract public void onAdd();
    abstract public void stopAndSave();
    abstract public void setProgress(int numOfFrames);
}
