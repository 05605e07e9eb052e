package com.dorralor.listeners;

/**
 * Listener for frame change events.
 */
public abstract class OnChangeFrameListener {

    /**
     * Callback when the frame has been changed.
     *
     * @param currentFrameIndex Index of the frame that is now current.
     */
    public abstract void onFrameChanged(int currentFrameIndex);

}
