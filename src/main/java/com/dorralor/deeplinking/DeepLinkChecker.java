/*
 * Routes an incoming launch intent: a recognised deep link in its data opens the matching screen
 * through DeepLinkIntentFilter, anything else opens the main menu, and in both cases the calling
 * activity is finished.
 */
package com.dorralor.deeplinking;

import android.content.Intent;

import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityMainMenu;
import com.dorralor.plugin.intents.DeepLinkIntentFilter;
import com.dorralor.storage.DorralorPreferences;

public class DeepLinkChecker {

    private ActivityBase activity;

    public DeepLinkChecker(ActivityBase activity , DorralorPreferences dorralorPreferences) {
        this.activity = activity;
    }

    /**
     * A null intent, null data or a path that does not parse to a deep link all fall through to
     * the main menu.
     */
    public void checkDeepLinkAndRedirect(Intent intent) {
        if (intent != null) {
            DorralorUri dorralorUri = new DorralorUri(intent.getData());
            DeepLinkId deepLinkId = dorralorUri.getDeepLinkId();
            if (deepLinkId != null) {
                Config.logDebug("Starter : found a valid deep link with phrame id " + deepLinkId.phrameId + " type: " + deepLinkId.type);
                DeepLinkIntentFilter deepLinkIntentFilter = new DeepLinkIntentFilter(activity);
                deepLinkIntentFilter.set(deepLinkId);
                deepLinkIntentFilter.startActivity();
                activity.finish();
                // Returning here keeps the main-menu fallback below from also starting.
                return;
            }
        }

        activity.startActivity(new Intent(activity, ActivityMainMenu.class));
        activity.finish();
    }
}
