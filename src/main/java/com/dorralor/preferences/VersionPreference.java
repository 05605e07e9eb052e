/*
 * A DisabledPreference whose summary shows the app's version name, read once when the preference
 * is built.
 */
package com.dorralor.preferences;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import ext.android.utils.ExtPackageManager;

public class VersionPreference extends DisabledPreference {

    public VersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If the version lookup throws, the trace is printed and this blank value becomes the
        // summary.
        String version = "";

        try {
            version = new ExtPackageManager(context).getVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs before any view exists, so initializeGui shows this summary later.
        setSummary(version);
    }
}
