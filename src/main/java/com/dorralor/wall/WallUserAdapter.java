/*
 * Supplies every phrame row of the inherited wall adapter with a header builder created for one
 * user id. The id is stored after the base constructor runs, and the builder is made on the first
 * request from a row.
 */
package com.dorralor.wall;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.activities.ActivityBase;
import com.dorralor.caching.MyPublicDorralorCache;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.providers.LocationProvider;
import com.dorralor.providers.NetOnlineDorralorProvider;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.dorralor.providers.UserProfileProvider;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.widget.PhrameElementHeaderBuilder;
import com.dorralor.ui.widget.PhrameElementHeaderBuilderUserWall;

/**
 * Wall adapter for a single user's dorralor; only the header builder differs from the base adapter.
 */
public class WallUserAdapter extends WallAdapter {
    /**
     * Separate from the base class's private field of the same name. The override below reads only
     * this one.
     */
    private PhrameElementHeaderBuilder phrameElementHeaderBuilder;
    private Long userId;

    public WallUserAdapter(ActivityBase activityBase, AuthenticationProvider authenticationProvider, LocationProvider locationProvider, UserProfileProvider userProfileProvider, ImageLoader imageLoader, AsyncProxy asyncProxy, OnlineDorralorBaseProvider onlineDorralorProvider, MyPublicDorralorCache myPublicDorralorCache, Long userId, NetOnlineDorralorProvider netOnlineDorralorProvider) {
        super(activityBase, authenticationProvider, locationProvider, userProfileProvider, imageLoader, asyncProxy, onlineDorralorProvider,myPublicDorralorCache, netOnlineDorralorProvider);
        // Assigned only after the super constructor returns. The base constructor never asks for
        // the header builder, so the builder is not created with a null id on this path.
        this.userId = userId;
    }

    @Override
    public PhrameElementHeaderBuilder getPhrameElementHeaderBuilder() {
        if (phrameElementHeaderBuilder == null){
            phrameElementHeaderBuilder = new PhrameElementHeaderBuilderUserWall(activityBase, imageLoader,userId);
        }
        return phrameElementHeaderBuilder;
    }

}
