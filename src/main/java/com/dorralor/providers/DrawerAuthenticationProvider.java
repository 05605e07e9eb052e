/*
 * Keeps the navigation drawer in step with the social login status. updateDrawer reads the status,
 * passes it to the menu adapter and sets the profile header to logged-in, logged-out or logging-in
 * mode. When logged in, the header shows the logging-in state while AsyncProxy.getMe fetches the
 * user. The fetched user then fills the header and links it to the user's wall, a null user
 * triggers logOut, and a failure shows the login error message. logOut tracks the logout, logs the
 * activity out and redraws.
 */
package com.dorralor.providers;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.actionbar.LoginStatus;
import com.dorralor.ui.actionbar.NavigationMenuAdapter;
import com.dorralor.ui.widget.UserProfileView;

import galtalia.entities.social.DorralorUser;

public class DrawerAuthenticationProvider {

    private ActivityBase activityBase;
    private AuthenticationProvider authenticationProvider;
    private NavigationMenuAdapter navigationMenuAdapter;
    private UserProfileAdapter userProfileAdapter;
    private AsyncProxy asyncProxy;

    public DrawerAuthenticationProvider(final ActivityBase parentActivity, final UserProfileProvider userProfileProvider, AuthenticationProvider authenticationProvider, NavigationMenuAdapter navigationMenuAdapter, AsyncProxy asyncProxy) {
        this.activityBase = parentActivity;
        this.authenticationProvider = authenticationProvider;
        this.navigationMenuAdapter = navigationMenuAdapter;
        this.asyncProxy = asyncProxy;

        // The header view is looked up in the activity, so its layout must already hold
        // navigation_drawer_layout_user_info when this runs.
        ImageLoader imageLoader = Providers.getImageLoader(activityBase);
        UserProfileView userProfileView = new UserProfileView(activityBase.findViewById(R.id.navigation_drawer_layout_user_info));
        this.userProfileAdapter = new UserProfileAdapter(userProfileProvider, imageLoader, userProfileView);
    }

    public void updateDrawer() {
        final LoginStatus loggedMode = authenticationProvider.getSocialLoginStatus();
        navigationMenuAdapter.setLoggedMode(loggedMode);
        navigationMenuAdapter.redirectIfNeeded();

        // A status matching none of these cases leaves the header unchanged.
        switch (loggedMode) {
            case LoggedIn:
                drawUserProfileLoggedIn();
                break;
            case LoggedOut:
                drawUserProfileLoggedOut();
                break;
            case LoggingIn:
                drawUserProfileLoggingIn();
                break;
        }
    }

    private void drawUserProfileLoggedIn() {
        // The header stays in loading mode until getMe answers.
        drawUserProfileLoggingIn();

        final ApiRequestListener<DorralorUser> listener = new ApiRequestListener<DorralorUser>(activityBase.getNavigator()) {

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                activityBase.showLoginErrorMessage();
            }

            @Override
            public void onRequestSuccess(final DorralorUser dorralorUser) {
                // A successful response carrying no user ends the session; logOut then calls
                // updateDrawer again.
                if (dorralorUser == null) {
                    logOut();
                } else {
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is checked again when the header is tapped, not when it was
                            // drawn.
                            if (activityBase.isLoggedInAndShowMessage()) {
                                navigationMenuAdapter.setUserWallFragment(dorralorUser.getId());
                            }
                        }
                    };
                    userProfileAdapter.setLoginMode(dorralorUser, clickListener);
                    // Tells the menu its data changed so it redraws with the user shown.
                    navigationMenuAdapter.notifyDataSetChanged();
                }
            }
        };
        asyncProxy.getMe(listener);
    }

    private void drawUserProfileLoggedOut() {
        userProfileAdapter.setLogoutMode();
    }

    private void drawUserProfileLoggingIn() {
        userProfileAdapter.setLoggingInMode();
    }

    public LoginStatus getLoginStatus() {
        return authenticationProvider.getSocialLoginStatus();
    }

    public void logOut() {
        // Every call is tracked as an automatic logout, including the null-user case above.
        activityBase.getDorralorAnalytics().trackAutomaticLogout();
        activityBase.logOut();
        updateDrawer();
    }
}
