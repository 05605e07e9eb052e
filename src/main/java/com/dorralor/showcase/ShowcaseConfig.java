package com.dorralor.showcase;

/**
 * Settings shared by the items of a sequence: the delay, in ms, before each item shows.
 */
public class ShowcaseConfig {
    /**
     * In milliseconds; zero until set.
     */
    private long delay;

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
