package com.dorralor.intents.home;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.dorralor.deeplinking.DeepLinkId;

/**
 * Home intent carrying a deep link id, stored as JSON in the intent extras.
 */
public class HomeDeepLinkIntentFilter extends HomeIntentFilter {

    public static String BUNDLE_KEY_DEEP_LINK_ID = "DEEP_LINK_ID";

    public HomeDeepLinkIntentFilter(Context context) {
        super(context);
    }

    public HomeDeepLinkIntentFilter(Context context, Intent intent) {
        super(context, intent);
    }

    public void setParameters(DeepLinkId content) {
        setIntentType(HomeIntentType.DeepLink);
        // Stored as a JSON string; getDeepLinkId reads it back with the same key and parses it
        // with Gson.
        getIntent().putExtra(BUNDLE_KEY_DEEP_LINK_ID, new Gson().toJson(content));
    }

    /**
     * Don't use this method wildly, you need to call to setParameters method first.
     *
     * @return DeepLinkId object wrapper for the required info.
     */
    public DeepLinkId getDeepLinkId() {
        // A String extra is read through getSerializableExtra and cast; if setParameters was never
        // called this yields null and Gson returns null for it.
        String serializedContent = (String) getIntent().getSerializableExtra(BUNDLE_KEY_DEEP_LINK_ID);
        return new Gson().fromJson(serializedContent, DeepLinkId.class);
    }

}
