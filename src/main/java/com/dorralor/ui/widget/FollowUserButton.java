/*
 * Drives a ToggleButton that follows or unfollows one user. draw reads the follow state and the
 * logged-in user id, hides the button when it cannot apply, and otherwise sets its checked state
 * and installs a click listener that calls removeAsFollower or addAsFollower through the
 * AsyncProxy. Subclasses supply onButtonClick, run on each click before the request goes out, and
 * onDataLoaded, run when the request succeeds; onDataLoadedFailed logs by default. The listener is
 * chosen when draw runs, so after the follow state changes draw must be called again for the next
 * click to send the opposite request.
 */
package com.dorralor.ui.widget;

import android.view.View;
import android.widget.ToggleButton;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.AuthenticationProvider;

import galtalia.entities.social.DorralorUserInfo;

public abstract class FollowUserButton {

    private ActivityBase _activityBase;
    private DorralorUserInfo _dorralorUserInfo;
    private ToggleButton _followButton;
    private AsyncProxy _asyncProxy;
    private AuthenticationProvider _authenticationProvider;

    public FollowUserButton(
            ActivityBase activityBase,
            AsyncProxy asyncProxy,
            AuthenticationProvider authenticationProvider,
            ToggleButton followButton,
            DorralorUserInfo dorralorUserInfo)
    {
        _activityBase = activityBase;
        _asyncProxy = asyncProxy;
        _authenticationProvider = authenticationProvider;
        _followButton = followButton;
        _dorralorUserInfo = dorralorUserInfo;
    }

    public void draw() {
        // A missing cached access token means no logged-in user, which leaves userId null.
        Long userId = _authenticationProvider.getCachedAccessToken() == null ? null :
                _authenticationProvider.getCachedAccessToken().getUserId();

        // Hidden in three cases: follow state unknown (null), no logged-in user, or the shown user
        // being the logged-in user. The null check on isFollowed comes first because the Boolean
        // is unboxed below.
        if( _dorralorUserInfo.isFollowed() == null || userId == null || _dorralorUserInfo.getId().equals(userId) ) {
            _followButton.setVisibility(View.GONE);
        } else {
            _followButton.setVisibility(View.VISIBLE);
            _followButton.setChecked(_dorralorUserInfo.isFollowed());

            if( _dorralorUserInfo.isFollowed() ) {
                _followButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // onButtonClick runs synchronously before the request is queued, so a
                        // subclass can react to the tap before any response arrives.
                        onButtonClick();
                        _asyncProxy.removeAsFollower(
                                _dorralorUserInfo.getId(),
                                new ApiRequestListener<Void>(_activityBase.getNavigator()) {
                                    @Override public void onApiRequestFailure(SpiceException spiceException) {
                                        onDataLoadedFailed(spiceException);
                                    }

                                    @Override public void onRequestSuccess(Void v) {
                                        onDataLoaded();
                                    }
                                }
                        );
                    }
                });
            } else {
                _followButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onButtonClick();
                        _asyncProxy.addAsFollower(
                                _dorralorUserInfo.getId(),
                                new ApiRequestListener<Void>(_activityBase.getNavigator()) {
                                    @Override public void onApiRequestFailure(SpiceException spiceException) {
                                        onDataLoadedFailed(spiceException);
                                    }

                                    @Override public void onRequestSuccess(Void v) {
                                        onDataLoaded();
                                    }
                                }
                        );
                    }
                });
            }
        }
    }

    public abstract void onDataLoaded();
    public abstract void onButtonClick();
    /**
     * Default failure handling only logs the exception; subclasses can override it.
     */
    public void onDataLoadedFailed(SpiceException e) {
        Config.logError(e);
    }
}
