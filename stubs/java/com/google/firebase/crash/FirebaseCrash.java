// Stand-in for Firebase Crash reporting, which no registry serves. Reports are written to the log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    public static void report(Throwable throwable) {
        // Only logs; real FirebaseCrash uploads the report.
        Log.e("FirebaseCrash", "Reported", throwable);
    }
}
