/*
 * Variant of the online phrame viewer whose floating button shares a private phrame by id, going
 * to the error screen when the id from the intent is zero or negative.
 */
package com.dorralor.activities.viewing;

import com.dorralor.Providers;
import com.dorralor.intents.sharing.SharePrivatePhrameIntent;

public class ActivityViewPrivatePhrame extends ActivityViewOnlinePhrame {
    @Override
    public void onFloatingButton() {
        Long privatePhrameId = phrameIntentFilter.getPrivatePhrameId();

        if (privatePhrameId <= 0) {
            navigator.goToActivityError();
        } else {
            getDorralorAnalytics().trackSharePrivatePhrame(privatePhrameId, "viewer");
            new SharePrivatePhrameIntent(this,
                    Providers.getWebRoutes(), privatePhrameId).send();
        }
    }
}
