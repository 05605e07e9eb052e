/*
 * Lists the users who liked one item. The item's id arrives in the fragment arguments under
 * TARGET_PHRAME_ID and is passed to the likes call for every page.
 */
package com.dorralor.fragments;

import android.os.Bundle;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.social.UsersInfoProvider;

import galtalia.entities.pagination.PaginatedUsersInfo;

public class FragmentLikesUsersList extends FragmentBaseUsersList {
    public static final String TARGET_PHRAME_ID = "phrameId";
    protected Long _phrameId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // Bundle.getLong returns 0 when the key is absent; when there are no arguments at all,
            // the id stays null.
            _phrameId = arguments.getLong(TARGET_PHRAME_ID);
        }
    }

    @Override
    protected void setActionBarTitle() {
        getActivityBase().setActionBarTitle(R.string.title_activity_likes);
    }

    @Override
    protected UsersInfoProvider getUsersInfoProvider() {
        return new UsersInfoProvider(getActivityBase(), Providers.getAsyncProxy(getActivityBase())) {
            @Override
            public void loadFromNetwork(ApiRequestListener<PaginatedUsersInfo> apiRequestListener) {
                // The id is read from the fragment on each load, so the value set in onCreate
                // applies to every page.
                _asyncProxy.getLikes(FragmentLikesUsersList.this._phrameId, _paginationCursor, apiRequestListener);
            }
        };
    }
}
