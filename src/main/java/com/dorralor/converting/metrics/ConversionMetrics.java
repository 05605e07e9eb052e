/*
 * Times a conversion step and stores the measured milliseconds per frame in preferences, so later
 * calls can estimate a conversion's duration from its frame count.
 */
package com.dorralor.converting.metrics;

import com.dorralor.Config;
import com.dorralor.storage.DorralorPreferences;

import java.util.Date;

public class ConversionMetrics {
    private long _startingTime;
    private DorralorPreferences _dorralorPreferences;

    public ConversionMetrics(DorralorPreferences dorralorPreferences) {
        _dorralorPreferences = dorralorPreferences;
    }

    /**
     * Any Throwable from the step is logged and yields null, and a failed step stores no new rate.
     */
    public <T> T recordConversion(ConversionMethod<T> conversionMethod) {
        T result = null;
        try {
            startRecording();

            result = conversionMethod.execute();

            stopRecording(conversionMethod.getNumOfFrames());
        } catch (Throwable t) {
            Config.logError(t);
            result = null;
        }
        return result;
    }

    private void startRecording() {
        _startingTime = new Date().getTime();
    }

    private void stopRecording(int numOfFrames) {
        long spanTime = new Date().getTime() - _startingTime;
        // Example: 4000 ms over 200 frames stores 20.0 ms/frame; zero frames gives Infinity from
        // the float division, or NaN if no time passed.
        float estimatedConversionRate = (float) spanTime / numOfFrames;
        _dorralorPreferences.setEstimatedConversionRate(estimatedConversionRate);
        Config.logDebug(String.format("Set estimated conversion %f ms/frame", estimatedConversionRate));
    }

    /**
     * Multiplies the stored rate by the frame count and truncates, e.g. 20.0 ms/frame times 150
     * frames gives 3000.
     */
    public long getEstimatedConversionMs(int numOfFrames) {
        return (long)(_dorralorPreferences.getEstimatedConversionRate() * numOfFrames);
    }
}
