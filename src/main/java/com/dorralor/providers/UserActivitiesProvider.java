/*
 * Persists a single ActivitiesInfo as serialized text under one preference key, reads it back by
 * deserializing, and clears it by saving null.
 */
package com.dorralor.providers;

import com.dorralor.Config;

import ext.android.utils.ExtSharedPreferences;
import ext.java.extensions.ExtendedObject;

import galtalia.entities.activities.ActivitiesInfo;

public class UserActivitiesProvider  extends ExtendedObject {

    private ExtSharedPreferences extSharedPreferences;
    /**
     * Every read, write and reset goes through this one key, so only the latest ActivitiesInfo is
     * kept.
     */
    private String preferenceKey  = "activities_info";
    public UserActivitiesProvider(ExtSharedPreferences extSharedPreferences)
    {
        this.extSharedPreferences = extSharedPreferences;

    }

    public void setActivityInfo(ActivitiesInfo activityObject){

        String activityInfoJson = __._obj(activityObject).serialize();
        extSharedPreferences.savePreference(preferenceKey, activityInfoJson);
    }

    public ActivitiesInfo getActivityInfo()
    {
        ActivitiesInfo activitesInfo;
        // Any exception from reading or deserializing is logged and turned into a null result, so
        // callers must treat null as having no info.
        try
        {
            String activityInfoJson  = extSharedPreferences.readPreference(preferenceKey, null);
            activitesInfo = __.extendString(activityInfoJson).deserialize(ActivitiesInfo.class);

        }catch (Exception e)
        {
            Config.logError(e);
            activitesInfo = null;
        }

        return activitesInfo;
    }

    public void reset() {
        extSharedPreferences.savePreference(preferenceKey, null);
    }
}
