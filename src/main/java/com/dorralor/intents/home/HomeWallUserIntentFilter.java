/*
 * Home intent for a user's wall: setParameters marks the type as WallUser and stores the user id
 * as a Long extra, which getUserId reads back.
 */
package com.dorralor.intents.home;

import android.content.Context;
import android.content.Intent;

public class HomeWallUserIntentFilter extends HomeIntentFilter {

    public static String BUNDLE_KEY_USER_ID = "USER_ID";

    public HomeWallUserIntentFilter(Context context) {
        super(context);
    }

    public HomeWallUserIntentFilter(Context context, Intent intent) {
        super(context, intent);
    }

    public void setParameters(Long userId) {
        setIntentType(HomeIntentType.WallUser);
        getIntent().putExtra(BUNDLE_KEY_USER_ID, userId);
    }

    /**
     * Returns null when no id was stored.
     */
    public Long getUserId() {
        return (Long) getIntent().getSerializableExtra(BUNDLE_KEY_USER_ID);
    }

}
