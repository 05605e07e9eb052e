package com.dorralor.video;

public class VideoCutter {
    public static final int MAX_FPS = 15;
    private int maxFps;

    public VideoCutter() {
        this(MAX_FPS);
    }

    public VideoCutter(int maxFps) {
        this.maxFps = maxFps;
    }

    /**
     * Returns the step in milliseconds between sampled frames, capping extraction at maxFps.
     */
    public int getFramesStep(int requiredFrames, int videoDuration) {
        // M = max fps
        // S = duration in seconds
        // CM = max possible frames in video
        // RF = required frames

        // CM = S * M

        if (videoDuration < requiredFrames)
            return 1;

        // Example: 2000 ms at 15 fps allows 30 frames; asking for 60 gives step 66, asking for 10
        // gives step 200.
        float maxFramesToExtract = (videoDuration / 1000f) * maxFps;

        // too short for even one frame at max fps: step over the whole duration
        if (maxFramesToExtract < 1)
            return videoDuration;

        if (requiredFrames > maxFramesToExtract)
            return (int)(videoDuration / maxFramesToExtract);
        else
            return videoDuration / requiredFrames;
    }

    public int getFramesStep(int requiredFrames, int startMs, int stopMs) {
        // Equal start and stop pass this check and give a zero-length range, which then returns
        // step 1.
        if (stopMs < startMs) throw new IllegalArgumentException("start and stop parameters are wrong");
        return getFramesStep(requiredFrames, stopMs - startMs);
    }
}
