/*
 * Callback that opens the plugin compact-phrame viewer when whenReady is invoked. The activity and
 * the phrame are captured at construction and held until that call. The phrame is written into the
 * intent through PhrameIntentFilter, the same way the navigator's viewer methods do it.
 */
package com.dorralor.navigation;

import android.content.Intent;

import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.plugin.activities.viewing.ActivityPluginViewCompactPhrame;

import ext.java.threading.SimpleCallback;

public class OnPhrameRecorded extends SimpleCallback {

    private ActivityBase _activityBase;
    private CompactPhrame _compactPhrame;

    public OnPhrameRecorded(ActivityBase activityBase, CompactPhrame compactPhrame) {
        _activityBase = activityBase;
        _compactPhrame = compactPhrame;
    }

    @Override
    public void whenReady() {

        // This targets the plugin viewer, not the ActivityViewCompactPhrame used by the base
        // navigator.
        Intent intent = new Intent(_activityBase, ActivityPluginViewCompactPhrame.class);
        PhrameIntentFilter phrameIntentFilter = new PhrameIntentFilter(intent, _activityBase);

        phrameIntentFilter.setCompactPhrameFile(_compactPhrame);

        _activityBase.startActivity(phrameIntentFilter.getIntent());
    }
}
