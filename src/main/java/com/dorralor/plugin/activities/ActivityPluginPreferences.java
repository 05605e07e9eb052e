/*
 * Shows FragmentPluginPreferences over the activity's whole content area, under the settings
 * title.
 */
package com.dorralor.plugin.activities;

import android.os.Bundle;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.plugin.fragments.FragmentPluginPreferences;

/**
 * Hosts the plugin's preference fragment.
 */
public class ActivityPluginPreferences extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_activity_settings);

        // After a recreation the fragment manager restores the fragment by itself. Adding it again
        // would put a second copy on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FragmentPluginPreferences())
                    .commit();
        }
    }
}
