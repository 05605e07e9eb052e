package com.dorralor.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.fragments.FragmentWallUser;
import com.dorralor.intents.UserIntentFilter;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.dialogs.RenameUserDialog;
import com.dorralor.ui.widget.ExtFloatingActionButton;

import ext.java.threading.Callback;

import galtalia.entities.social.DorralorUser;
import galtalia.entities.social.DorralorUserInfo;

/**
 * One user's wall (FragmentWallUser reads USER_ID from this intent). The menu opens the user's
 * followers and followings, and on the own wall renames the user; the button follows or unfollows
 * the user once the follow state is known.
 */
public class ActivityWallUser extends ActivityBase {

    private Long userId;
    private boolean isToRefresh;
    private AsyncProxy asyncProxy;
    private AuthenticationProvider authenticationProvider;
    private ExtFloatingActionButton followButton;
    /**
     * Null until loadUserInfo succeeds. The follow button is made visible only after it is set, so
     * toggleFollow reads it only once it is set.
     */
    private DorralorUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_user);

        UserIntentFilter userIntentFilter = new UserIntentFilter(getIntent());
        userId = userIntentFilter.getUserId();
        // Asked once per launch, not again after a recreation.
        isToRefresh = savedInstanceState == null && userIntentFilter.isToRefresh();

        asyncProxy = Providers.getAsyncProxy(this);
        authenticationProvider = Providers.getAuthenticationProvider(this);

        followButton = (ExtFloatingActionButton) findViewById(R.id.wall_user_follow_button);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });

        // Fresh start only; a recreation restores FragmentWallUser.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentWallUser())
                    .commit();
        }

        // Only for a signed-in user; otherwise the title and the follow button stay as the layout
        // has them.
        if (isLogged())
            loadUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cache can be emptied only once the spice manager has started; the wall then loads
        // from the network.
        if (isToRefresh) {
            // Cleared first, so a later onStart, on return from another screen, does not empty the
            // cache again.
            isToRefresh = false;
            invalidateWallCache();
        }
    }

    /**
     * The name goes in the title; the follow button shows when the state is known and the user
     * is someone else.
     */
    private void loadUserInfo() {
        asyncProxy.getUser(userId, new ApiRequestListener<DorralorUserInfo>(navigator) {
            @Override
            public void onRequestSuccess(DorralorUserInfo dorralorUserInfo) {
                userInfo = dorralorUserInfo;
                if (userInfo.getName() != null)
                    setActionBarTitle(userInfo.getName());
                // A null follow state means it is unknown; the own wall never shows the button.
                if (userInfo.isFollowed() != null && !authenticationProvider.itsMe(userId)) {
                    followButton.setChecked(userInfo.isFollowed());
                    followButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                trackError(ActivityWallUser.class, "Unable to load the user", spiceException);
            }
        });
    }

    private void toggleFollow() {
        showLoadingSpinner();
        ApiRequestListener<Void> listener = new ApiRequestListener<Void>(navigator) {
            @Override
            public void onRequestSuccess(Void ignored) {
                dismissLoadingSpinner();
                // Flipped only after the server call succeeds, so the button matches the server;
                // on failure the old state is kept.
                userInfo.setFollowed(!userInfo.isFollowed());
                followButton.setChecked(userInfo.isFollowed());
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                dismissLoadingSpinner();
                showNetworkErrorMessage();
            }
        };
        // The current state picks the call: a followed user is unfollowed, any other is followed.
        if (userInfo.isFollowed())
            asyncProxy.removeAsFollower(userId, listener);
        else
            asyncProxy.addAsFollower(userId, listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_wall_user, menu);
        // Rename is offered only on the signed-in user's own wall.
        menu.findItem(R.id.wall_user_menu_rename).setVisible(authenticationProvider.itsMe(userId));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.wall_user_menu_followers) {
            // Without login a message is shown and nothing opens; the item still counts as
            // handled.
            if (isLoggedInAndShowMessage())
                navigator.goToActivityFollowers(userId);
            return true;
        }
        if (id == R.id.wall_user_menu_followings) {
            if (isLoggedInAndShowMessage())
                navigator.goToActivityFollowings(userId);
            return true;
        }
        if (id == R.id.wall_user_menu_rename) {
            new RenameUserDialog(this, asyncProxy, new Callback<String>() {
                @Override
                public void whenReady(String newName) {
                    setActionBarTitle(newName);
                    // The drawer's user is cached for a day: it is asked again.
                    getSpiceManager().removeDataFromCache(DorralorUser.class);
                }
            }).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
