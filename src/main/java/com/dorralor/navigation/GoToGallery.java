/*
 * Click handler that starts ActivityPluginGallery from the activity given at construction, using a
 * plain explicit intent with no extras.
 */
package com.dorralor.navigation;

import android.content.Intent;

import com.dorralor.activities.ActivityBase;
import com.dorralor.plugin.activities.ActivityPluginGallery;

public class GoToGallery {

    private ActivityBase activity;

    public GoToGallery(ActivityBase activity){
        this.activity = activity;
    }

    public void onClick() {

        activity.startActivity(new Intent(activity, ActivityPluginGallery.class));

    }
}
