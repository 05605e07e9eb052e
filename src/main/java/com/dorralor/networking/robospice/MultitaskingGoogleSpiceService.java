/*
 * Runs the Gson-based Google HTTP client RoboSpice service with three worker threads, so up to
 * three requests execute concurrently.
 */
package com.dorralor.networking.robospice;

import com.octo.android.robospice.GsonGoogleHttpClientSpiceService;

public class MultitaskingGoogleSpiceService extends GsonGoogleHttpClientSpiceService {

    private final int THREAD_COUNT = 3;

    @Override
    public int getThreadCount() {
        return THREAD_COUNT;
    }
}
