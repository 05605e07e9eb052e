/*
 * Handles a tap on a gallery thumbnail by opening the compact phrame viewer activity with the
 * tapped item attached to the launching intent.
 */
package com.dorralor.ui;

import android.content.Intent;

import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.plugin.activities.viewing.ActivityPluginViewCompactPhrame;

import ext.java.threading.Callback;

/**
 * When gallery fragment thumbnail item clicked event
 */

public class FragmentGalleryItemClick extends Callback<CompactPhrame> {

    private ActivityBase activityBase;

    public FragmentGalleryItemClick(ActivityBase activityBase) {
        this.activityBase = activityBase;
    }

    @Override
    public void whenReady(CompactPhrame compactPhrame) {
        Intent intent = new Intent(activityBase.getBaseContext(), ActivityPluginViewCompactPhrame.class);
        // The helper attaches the item to the intent, and the intent it returns is the one that
        // gets started.
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(intent, activityBase);
        phrameIntentFilter.setCompactPhrameFile(compactPhrame);

        activityBase.startActivity(phrameIntentFilter.getIntent());
    }
}
