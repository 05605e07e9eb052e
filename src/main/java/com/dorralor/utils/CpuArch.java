/*
 * Sorts the device's primary ABI into three values; the detector is reached through the shared
 * `get` instance, as in `CpuArch.get.type()`.
 */
package com.dorralor.utils;

import android.os.Build;

public enum CpuArch {
    ARMv7,
    ARMv5,
    Unknown;

    public static final Detector get = new Detector();

    public static class Detector {
        /**
         * From the device's ABI: armeabi-v7a, armeabi, or anything else.
         */
        public CpuArch type() {
            String abi = Build.CPU_ABI;
            // Must come before the plain armeabi check, since "armeabi-v7a" also starts with
            // "armeabi".
            if (abi.startsWith("armeabi-v7a"))
                return ARMv7;
            if (abi.startsWith("armeabi"))
                return ARMv5;
            return Unknown;
        }
    }
}
