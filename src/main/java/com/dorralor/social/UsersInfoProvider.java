/*
 * Keeps users fetched page by page in a LinkedHashMap keyed by id, so insertion order is list
 * order. A user returned again keeps its first position with its newest data. updateUsers resets
 * or keeps the cursor and asks the subclass to load via loadFromNetwork, which can read the
 * protected cursor. On success it replaces or extends the map, stores the next cursor and calls
 * the callback. Failures are logged and reported through onFail.
 */
package com.dorralor.social;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.java.threading.CallbackWithError;

import java.util.LinkedHashMap;

import galtalia.entities.pagination.PaginatedUsersInfo;
import galtalia.entities.social.DorralorUserInfo;

public abstract class UsersInfoProvider {

    protected ActivityBase _activityBase;
    protected AsyncProxy _asyncProxy;
    protected LinkedHashMap<Long, DorralorUserInfo> _users;
    protected String _paginationCursor;

    public UsersInfoProvider(ActivityBase activityBase, AsyncProxy asyncProxy) {
        _activityBase = activityBase;
        _asyncProxy = asyncProxy;
        _users = new LinkedHashMap<Long, DorralorUserInfo>();
        _paginationCursor = null;
    }

    public void updateUsers(final boolean append, final CallbackWithError<PaginatedUsersInfo> callback) {
        if(!append){
            // The cursor is cleared before loading, so a fresh load starts without a cursor. The
            // map is only replaced on success, so a failed refresh keeps the old users.
            _paginationCursor = null;
        }

        loadFromNetwork(new ApiRequestListener<PaginatedUsersInfo>(_activityBase.getNavigator()) {
            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                Config.logError(spiceException);
                callback.onFail();
            }

            @Override
            public void onRequestSuccess(PaginatedUsersInfo newUsers) {
                if (!append) {
                    _users = new LinkedHashMap<Long, DorralorUserInfo>();
                }

                for (DorralorUserInfo dorralorUserInfo : newUsers.getUsersInfo()) {
                    // Putting an existing key replaces its value but keeps its original place. For
                    // example, map ids 7,3 plus a page of 3,9 gives order 7,3,9, with user 3's new
                    // data.
                    _users.put(dorralorUserInfo.getId(), dorralorUserInfo);
                }

                // Stored for the next append. The response decides its value, possibly null.
                _paginationCursor = newUsers.getCursor();
                callback.whenReady(newUsers);
            }
        });
    }

    public DorralorUserInfo get(int position) {
        // Walks the values in insertion order, so each lookup is linear in position. A negative or
        // too-large position returns null.
        int i = 0;
        DorralorUserInfo userInfo = null;

        for (DorralorUserInfo dorralorUserInfo : _users.values()) {
            if (i == position) {
                userInfo = dorralorUserInfo;
                break;
            }
            i++;
        }

        return userInfo;
    }

    public int count() {
        return _users.size();
    }

    public abstract void loadFromNetwork(ApiRequestListener<PaginatedUsersInfo> listenerNewUsers);
}
