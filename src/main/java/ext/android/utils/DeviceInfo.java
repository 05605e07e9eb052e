/*
 * Builds device strings from Build fields: brand plus device, and "Android" plus the release.
 */
package ext.android.utils;

import android.os.Build;

public class DeviceInfo {

    private static final String OS_NAME = "Android";


    public String getDeviceName() {
        return Build.BRAND + " " + Build.DEVICE;
    }


    public String getDeviceOs() {
        return OS_NAME + " " + Build.VERSION.RELEASE;
    }
}
