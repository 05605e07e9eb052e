/*
 * Abstract adapter listing users from a UsersInfoProvider. Each row shows name and avatar,
 * forwards taps to onUserTap with the user id, and drives its follow toggle through a
 * FollowUserButton built at bind time. A follow click shows the activity's loading spinner.
 * Success or failure dismisses it and redraws the whole list. Count and items come from the
 * provider on every call, so a provider update must be followed by a notify call.
 */
package com.dorralor.social;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.ui.widget.FollowUserButton;

import galtalia.Routes;
import galtalia.entities.social.DorralorUserInfo;

public abstract class UsersInfoAdapter extends RecyclerView.Adapter<UserInfoViewHolder> {

    private ActivityBase _activity;
    private AsyncProxy _asyncProxy;
    private AuthenticationProvider _authenticationProvider;
    private Routes _routes;
    private UsersInfoProvider _usersInfoProvider;

    public UsersInfoAdapter(ActivityBase activity, AsyncProxy asyncProxy, AuthenticationProvider authenticationProvider, Routes routes, UsersInfoProvider usersInfoProvider) {
        _activity = activity;
        _asyncProxy = asyncProxy;
        _authenticationProvider = authenticationProvider;
        _routes = routes;
        _usersInfoProvider = usersInfoProvider;
    }

    public DorralorUserInfo getItem(int position) {
        return _usersInfoProvider.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the provider's order changes.
        return position;
    }

    @Override
    public UserInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.element_social_friend, parent, false);
        // The holder receives the activity as its context.
        return new UserInfoViewHolder(_activity, view, _routes);
    }

    @Override
    public void onBindViewHolder(UserInfoViewHolder userInfoViewHolder, final int position) {
        final DorralorUserInfo userInfo = getItem(position);
        userInfoViewHolder.setUserInfo(userInfo);

        userInfoViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserTap(userInfo.getId());
            }
        });

        // Every bind builds a fresh FollowUserButton around the recycled holder's toggle and this
        // row's user, overriding its click, success and failure hooks.
        FollowUserButton followUserButton = new FollowUserButton(_activity, _asyncProxy, _authenticationProvider, userInfoViewHolder.getFollowButton(), userInfo) {

            @Override
            public void onButtonClick() {
                // The spinner is shown on click and dismissed in both outcome callbacks below.
                _activity.showLoadingSpinner();
            }

            @Override
            public void onDataLoaded() {
                _activity.dismissLoadingSpinner();
                // The follow flag is flipped locally after the request, on the user the button was
                // drawn for (a refresh meanwhile may give the position to another user), then the
                // whole list is redrawn.
                userInfo.setFollowed(!userInfo.isFollowed());
                notifyDataSetChanged();
            }

            // A failure leaves the follow state as it was: the redraw puts the toggle back.
            @Override
            public void onDataLoadedFailed(SpiceException e) {
                // Base failure handling runs before the spinner is dismissed.
                super.onDataLoadedFailed(e);
                _activity.dismissLoadingSpinner();
                notifyDataSetChanged();
            }
        };

        followUserButton.draw();
    }

    @Override
    public int getItemCount() {
        // Count comes straight from the provider's map size.
        return _usersInfoProvider.count();
    }

    /**
     * Subclasses decide what tapping a user does; only the id is passed.
     */
    public abstract void onUserTap(Long userId);
}
