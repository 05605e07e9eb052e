/*
 * Admin version of the user list. It keeps the parent's screen, but users come from the admin
 * all-users call and the invite button gets no setup.
 */
package com.dorralor.fragments;

import android.view.View;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.social.UsersInfoProvider;

import galtalia.entities.pagination.PaginatedUsersInfo;

public class FragmentAdminAllUsers extends FragmentUserUsersList {

    @Override
    protected void setActionBarTitle() {
        getActivityBase().setActionBarTitle(R.string.about_admin_all_users);
    }

    @Override
    protected UsersInfoProvider getUsersInfoProvider() {
        return new UsersInfoProvider(getActivityBase(), Providers.getAsyncProxy(getActivityBase())) {
            @Override
            public void loadFromNetwork(ApiRequestListener<PaginatedUsersInfo> apiRequestListener) {
                // Passes the provider's own current cursor, so paging stays under the provider's
                // control.
                _asyncProxy.adminGetAllUsers(_paginationCursor, apiRequestListener);
            }
        };
    }

    /**
     * Overridden as a no-op so no invite button behaviour is set up on this screen.
     */
    @Override
    public void initializeInviteButton(View fragmentView) {
        /* empty */
    }

}
