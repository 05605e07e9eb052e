package com.dorralor.activities;

import android.os.Bundle;

import com.dorralor.Providers;
import com.dorralor.deeplinking.DeepLinkChecker;

/**
 * The launcher and the target of shared links: it opens the linked phrame, or the main menu, and
 * finishes.
 */
public class ActivityStarter extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent carries the shared link, if any; the checker picks the destination from it
        // and the stored preferences.
        new DeepLinkChecker(this, Providers.getDorralorPreferenceManager(this)).checkDeepLinkAndRedirect(getIntent());
    }
}
