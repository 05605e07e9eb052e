/*
 * Carries a DeepLinkId inside an Intent aimed at ActivityPluginReceivedPhrameDownload, stored as a
 * Gson JSON string under one extra key. set writes the JSON onto the base class's intent, and get
 * reads the same extra back and parses it into a DeepLinkId.
 */
package com.dorralor.plugin.intents;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.dorralor.deeplinking.DeepLinkId;
import com.dorralor.intents.base.IntentFilterBase;
import com.dorralor.plugin.activities.viewing.ActivityPluginReceivedPhrameDownload;

public class DeepLinkIntentFilter extends IntentFilterBase<ActivityPluginReceivedPhrameDownload> {

    /**
     * Shared by set and get; both must use the same key for a written id to be read back.
     */
    public static String BUNDLE_KEY_DEEP_LINK_ID = "DEEP_LINK_INTENT_FILTER";

    public DeepLinkIntentFilter(Context context) {
        super(context, ActivityPluginReceivedPhrameDownload.class);
    }

    public DeepLinkIntentFilter(Context context, Intent intent) {
        super(context, ActivityPluginReceivedPhrameDownload.class, intent);
    }

    public void set(DeepLinkId deepLinkId) {
        getIntent().putExtra(BUNDLE_KEY_DEEP_LINK_ID, new Gson().toJson(deepLinkId));
    }

    public DeepLinkId get() {
        // The extra was put as a String, which is Serializable, so the cast holds; a missing extra
        // gives null, and Gson's fromJson returns null for null input.
        String serializedContent = (String) getIntent().getSerializableExtra(BUNDLE_KEY_DEEP_LINK_ID);
        return new Gson().fromJson(serializedContent, DeepLinkId.class);
    }
}
