/*
 * A login-gated navigation entry whose label adds the unread count from the user activities
 * provider, re-read each time the label is asked for.
 */
package com.dorralor.ui;

import android.app.Fragment;

import com.dorralor.activities.ActivityBase;
import com.dorralor.providers.UserActivitiesProvider;

import galtalia.entities.activities.ActivitiesInfo;

/**
 * Menu item in navigation sub menu, shows user recent activities count
 */

public class ActivitiesFragmentMenuItem extends LoginRequiredFragmentMenuItem {

    private UserActivitiesProvider userActivitiesProvider;

    public ActivitiesFragmentMenuItem(ActivityBase activityBase, UserActivitiesProvider userActivitiesProvider,
                                      String name, String trackerTag, Fragment fragmentToLoad) {
        super(activityBase, name, trackerTag, fragmentToLoad);
        this.userActivitiesProvider = userActivitiesProvider;
    }

    @Override
    public String getName() {
        ActivitiesInfo activitiesInfo = userActivitiesProvider.getActivityInfo();

        // Null info, or a count of zero or below, leaves the plain name; with 3 unread and the
        // name "Activities" the label becomes "Activities (3)".
        return activitiesInfo == null || activitiesInfo.unread <= 0 ? super.getName() :
                super.getName() + " (" + activitiesInfo.unread + ")";
    }
}
