/*
 * Wraps an intent aimed at ActivityHome and records which kind of home request it carries, storing
 * the enum constant's name in a string extra. Subclasses call setIntentType before adding their
 * own extras, and getHomeIntentType reads the name back on the receiving side.
 */
package com.dorralor.intents.home;

import android.content.Context;
import android.content.Intent;

import com.dorralor.activities.ActivityHome;
import com.dorralor.intents.base.IntentFilterBase;

public class HomeIntentFilter extends IntentFilterBase<ActivityHome> {

    public static String BUNDLE_KEY_HOME_INTENT_FILTER_TYPE = "HOME_INTENT_FILTER_TYPE";

    public HomeIntentFilter(Context context) {
        super(context, ActivityHome.class);
    }

    public HomeIntentFilter(Context context, Intent intent) {
        super(context, ActivityHome.class, intent);
    }

    protected void setIntentType (HomeIntentType type) {
        getIntent().putExtra(BUNDLE_KEY_HOME_INTENT_FILTER_TYPE, type.toString());
    }

    public HomeIntentType getHomeIntentType() {
        String stringExtra = getIntent().getStringExtra(BUNDLE_KEY_HOME_INTENT_FILTER_TYPE);
        // Returns null when no type was stored; a stored name matching no constant makes valueOf
        // throw IllegalArgumentException.
        if (stringExtra == null) {
            return null;
        }

        return HomeIntentType.valueOf(stringExtra);
    }

}
