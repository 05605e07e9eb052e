package com.dorralor.utils;

/**
 * Anything that can show a percentage of completion.
 */
public interface IProgressObject {
    /**
     * @param progress from 0 to 100
     */
    void setProgress(int progress);
}
