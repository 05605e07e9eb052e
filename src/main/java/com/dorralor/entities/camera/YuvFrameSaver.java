/*
 * Runs as a background job that drains a queue of preview frames, handing each to saveFrame and
 * then disposing of it. The producer adds frames under the object lock. At most ten unsaved frames
 * are kept in memory at once, and the rest go to temp files. Each doJob call does one step: it
 * applies a pending reset, sleeps or ends when the queue is empty, or saves one frame and reports
 * the running count to the callback.
 */
package com.dorralor.entities.camera;

import ext.android.extensions.AndroidExtensionMethods;
import ext.java.threading.Callback;
import ext.java.threading.SafeRunnable;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import galtalia.entities.phrame.FrameHeader;

public abstract class YuvFrameSaver extends SafeRunnable {

    private final int maxMemoryYuvFrames = 10;
    private int _memoryYuvFrameCount = 0;
    /**
     * _frameToSave counts frames queued since the last reset; _frameSaved is not cleared by reset,
     * so the callback count keeps rising across resets.
     */
    private int _frameToSave = 0;
    private int _frameSaved = 0;
    private volatile boolean resetRequired = false;
    private AndroidExtensionMethods androidExtensions = new AndroidExtensionMethods();
    LinkedList<YuvFrame> _yuvFrames = new LinkedList<YuvFrame>();
    private File _tempDir;

    public YuvFrameSaver(File tempDir) {
        _tempDir = tempDir;
    }

    public synchronized void addFrameToSave(byte[] yuvData, int orientation, FrameHeader frameHeader) throws IOException {
        YuvFrame frameToAdd;
        // Example: with ten memory frames not yet saved, the eleventh goes to disk; once one is
        // saved the count drops to nine and the next frame is kept in memory again.
        if (_memoryYuvFrameCount >= maxMemoryYuvFrames) {
            frameToAdd = new DiskYuvFrame(yuvData, orientation, frameHeader, _tempDir);
        } else {
            frameToAdd = new MemoryYuvFrame(yuvData, orientation, frameHeader);
            _memoryYuvFrameCount++;
        }

        _yuvFrames.addLast(frameToAdd);
        _frameToSave++;
    }

    public synchronized void reset() {
        resetRequired = true;
    }

    public int getFrameToSave() {
        return _frameToSave;
    }


    public synchronized YuvFrame getNextFrame(){
        return _yuvFrames.pollFirst();
    }


    private synchronized boolean noFramesToProcess() {
        return _yuvFrames.isEmpty();
    }

    @Override
    public boolean doJob() {
        boolean toContinue = true;

        // On reset, queued frames are dropped without dispose; the temp dir is emptied so disk
        // frames go with it, and clean clears what was already saved. The camera thread's adds
        // wait until the reset is done, so no new frame is lost with the old ones.
        if(resetRequired){
            synchronized (this) {
                _yuvFrames.clear();
                _memoryYuvFrameCount = 0;
                try {
                    androidExtensions._dir(_tempDir).empty();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                clean();
                _frameToSave = 0;
                resetRequired = false;
            }

        } else if(noFramesToProcess()) {
            // The queue is empty here, so a stop request ends the loop only after every queued
            // frame was saved.
            if(stopWasRequired()) {
                toContinue = false;
            } else {
                waitSomeTime();
            }
        } else {
            // Saving runs outside the object lock, so the producer can keep queuing while a frame
            // is written.
            YuvFrame frameToSave = getNextFrame();

            saveFrame(frameToSave);
            frameToSave.dispose();
            if(frameToSave instanceof MemoryYuvFrame) _memoryYuvFrameCount--;

            _frameSaved++;
            if (_onFrameSaved != null) _onFrameSaved.whenReady(_frameSaved);
        }

        return toContinue;

    }

    private void waitSomeTime() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private Callback<Integer> _onFrameSaved;

    public void setCallback(Callback<Integer> onFrameSaved) {
        _onFrameSaved = onFrameSaved;
    }

    public abstract void saveFrame(YuvFrame frame);

    public abstract void clean();


}
