/*
 * Reuses the base wall with a user-scoped provider and a WallUserAdapter, both given the user id
 * read in onCreate, plus a layout with an empty-wall placeholder and pull-to-refresh turned off.
 */
package com.dorralor.fragments;

import android.os.Bundle;
import android.view.View;

import com.dorralor.R;
import com.dorralor.intents.UserIntentFilter;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.dorralor.providers.OnlineDorralorUserProvider;
import com.dorralor.wall.WallAdapter;
import com.dorralor.wall.WallUserAdapter;

/**
 * Wall of one user's dorralor; the user id comes from the intent of the hosting activity.
 */
public class FragmentWallUser extends FragmentWallBase {

    private OnlineDorralorUserProvider onlinePhrameProvider;
    private Long userId;

    public FragmentWallUser() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the provider is built, and before onCreateView builds the adapter, since
        // both take it.
        userId = new UserIntentFilter(getActivity().getIntent()).getUserId();
        onlinePhrameProvider = new OnlineDorralorUserProvider(asyncProxy, getActivityBase().getNavigator(), userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        onlinePhrameProvider.onResume();
    }

    @Override
    protected void initGui(View fragmentView) {
        super.initGui(fragmentView);
        // Runs after super.initGui, which assigns swipeRefreshLayout; with swiping off, this wall
        // reloads only through the other paths in the base.
        setPullToRefreshEnabled(false);
        // The placeholder lives in fragment_wall_user, which getLayoutResource below selects.
        recyclerView.setEmptyView(fragmentView.findViewById(R.id.empty_user_wall_placeholder));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_wall_user;
    }

    @Override
    public OnlineDorralorBaseProvider getOnlineDorralorProvider() {
        return onlinePhrameProvider;
    }

    @Override
    public WallAdapter getWallAdapter() {
        if (wallAdapter == null) {
            wallAdapter = new WallUserAdapter(
                    getActivityBase(),
                    authenticationProvider,
                    locationProvider,
                    userProfileProvider,
                    imageLoader,
                    asyncProxy,
                    getOnlineDorralorProvider(),
                    myPublicDorralorCache,
                    userId,
                    netOnlineDorralorProvider);
            netOnlineDorralorProvider.setOnNetOnlinePhrameStatusChanged(wallAdapter);
        }
        return wallAdapter;
    }

}
