/*
 * Followings list. With no user id set it loads the current user's followings, otherwise that
 * user's followings, in both cases using the provider's cursor.
 */
package com.dorralor.fragments;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.social.UsersInfoProvider;

import galtalia.entities.pagination.PaginatedUsersInfo;

public class FragmentFollowings extends FragmentUserUsersList {

    @Override
    protected void setActionBarTitle() {
        getActivityBase().setActionBarTitle(R.string.navigation_menu_followings);
    }

    @Override
    protected UsersInfoProvider getUsersInfoProvider() {
        return new UsersInfoProvider(getActivityBase(), Providers.getAsyncProxy(getActivityBase())) {
            @Override
            public void loadFromNetwork(ApiRequestListener<PaginatedUsersInfo> apiRequestListener) {
                // The id is read from the fragment each time a network load runs, so whatever
                // value it holds at that moment chooses between the two calls.
                if (FragmentFollowings.this._userId == null) {
                    _asyncProxy.getMyFollowings(_paginationCursor, apiRequestListener);
                } else {
                    _asyncProxy.getUserFollowings(FragmentFollowings.this._userId, _paginationCursor, apiRequestListener);
                }
            }
        };
    }
}
