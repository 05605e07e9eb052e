/*
 * Click handler that starts ActivityPluginPreferences from the activity given at construction,
 * using a plain explicit intent with no extras.
 */
package com.dorralor.navigation;

import android.content.Intent;

import com.dorralor.activities.ActivityBase;
import com.dorralor.plugin.activities.ActivityPluginPreferences;

public class GoToPreferences {

    private ActivityBase activity;

    public GoToPreferences(ActivityBase activity){
        this.activity = activity;
    }

    public void onClick() {

        activity.startActivity(new Intent(activity, ActivityPluginPreferences.class));

    }
}
