package com.dorralor.utils;

import android.os.SystemClock;

/**
 * Paces the recorded frames: a frame is to save once MIN_FRAME_INTERVAL has passed since the last
 * recorded one. Recorded times are milliseconds since the first recorded frame, strictly
 * increasing, so each one names a single frame.
 */
public class ElapsedTime {
    /**
     * 66 ms by integer division, about 15 frames per second.
     */
    public static final long MIN_FRAME_INTERVAL = 1000 / 15;

    private long start = -1;
    private long last = -1;

    public boolean isToSave() {
        // A negative start means nothing has been recorded yet, so the first frame always saves.
        return start < 0 || SystemClock.elapsedRealtime() - start - last >= MIN_FRAME_INTERVAL;
    }

    public long recordAndGetLastSpan() {
        long now = SystemClock.elapsedRealtime();
        if (start < 0)
            start = now;
        // Two frames in the same millisecond get 5 and then 6, never 5 twice.
        last = Math.max(now - start, last + 1);
        return last;
    }

    public void reset() {
        start = -1;
        last = -1;
    }
}
