/*
 * Login menu that ends with RESULT_OK once the user is signed in to the Dorralor backend, or with
 * RESULT_CANCELED when they continue without logging in. Each login button shows a spinner,
 * records an analytics event and starts AuthenticationProvider in its mode with one shared
 * listener. A successful social login then triggers asyncProxy.login, and that call's success
 * finishes the activity. Failures and refused permissions only dismiss the spinner, leaving the
 * menu open. Activity results are passed to the provider first so its login flows can complete.
 */
package com.dorralor.activities.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.social.LoginMode;
import com.dorralor.social.OnAuthenticationListener;

import galtalia.entities.authentication.AccessToken;

/**
 * Displays login main menu
 */
public class ActivityLogin extends ActivityBase
{
    /**
     * Shared by every login mode, so the backend step is the same whichever provider signed the
     * user in.
     */
    private OnAuthenticationListener onAuthenticationListener;
    private AuthenticationProvider authenticationProvider;
    private AsyncProxy asyncProxy;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        asyncProxy = Providers.getAsyncProxy(this);

        // A successful social login is followed by a login to the Dorralor backend; the social
        // token is not used here.
        onAuthenticationListener = new OnAuthenticationListener()
        {
            @Override
            public void onLogin(String socialAccessToken)
            {
                dorralorLogin();
            }

            @Override
            public void onFail(String reason)
            {
                Config.logError(reason);
                dismissLoadingSpinner();
            }

            @Override
            public void onNotAcceptingPermissions()
            {
                dismissLoadingSpinner();
                showToast(R.string.login_all_permissions_required);
                Config.logDebug("Login : Not accepted permissions");
            }
        };

        // Created after the listener is built; the buttons wired in initialize() use both.
        authenticationProvider = Providers.getAuthenticationProvider(this);
        initialize();
    }

    /**
     * Wires the login buttons. The Google+ and Dorralor buttons are hidden but still get their
     * handlers.
     */
    public void initialize()
    {
        View facebookLogInButton = findAndAssertViewById(R.id.facebook_login_button);
        facebookLogInButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The spinner is dismissed later by the listener's onFail or
                // onNotAcceptingPermissions, or after the backend login.
                showLoadingSpinner();
                getDorralorAnalytics().trackLogin("facebook");
                authenticationProvider.login(LoginMode.Facebook, onAuthenticationListener);
            }
        });

        View gPlusLogIn = findAndAssertViewById(R.id.google_plus_sign_in_button);
        gPlusLogIn.setVisibility(View.GONE);
        gPlusLogIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showLoadingSpinner();
                getDorralorAnalytics().trackLogin("google");
                authenticationProvider.login(LoginMode.GPlus, onAuthenticationListener);
            }
        });

        TextView loginLater = (TextView) findAndAssertViewById(R.id.login_later);
        // OR-ing keeps the existing paint flags and adds an underline so the text reads as a link.
        loginLater.setPaintFlags(loginLater.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loginLater.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getDorralorAnalytics().trackNoLogin();
                // The provider is logged out before the activity reports RESULT_CANCELED with no
                // data.
                authenticationProvider.logOut();
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });

        View dorralorLoginButton = findAndAssertViewById(R.id.dorralor_sign_in_button);
        dorralorLoginButton.setVisibility(View.GONE);
        dorralorLoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showLoadingSpinner();
                getDorralorAnalytics().trackLogin("dorralor");
                authenticationProvider.login(LoginMode.Dorralor, onAuthenticationListener);
            }
        });
    }

    /**
     * Overridden with an empty body, so the base class's version of this step does nothing here.
     */
    @Override
    protected void setDisplayHomeAsUpEnabled()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The provider sees the result before the base class, so its login flow can continue with
        // the data that came back.
        authenticationProvider.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dorralorLogin()
    {
        // The user can cancel this spinner; cancelling only hides it and logs a message, and the
        // request issued below is not withdrawn.
        showLoadingSpinner(true, new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                dismissSpinner("Login : Login on Phrame cancelled by user");
            }
        });

        Config.logDebug("Login : Dorralor logging in...");
        //Log into dorralor profile
        asyncProxy.login(new ApiRequestListener<AccessToken>(navigator)
        {
            @Override
            public void onApiRequestFailure(SpiceException spiceException)
            {
                dismissSpinner("Login : Unable to login on Dorralor");
                dismissLoadingSpinner();
                // The menu stays open after the error so another login can be tried.
                showLoginErrorMessage();
            }

            @Override
            public void onRequestSuccess(AccessToken accessToken)
            {
                Config.logDebug("Login : Login done on Dorralor.");
                dismissLoadingSpinner();
                // Unlike the email form, success returns no intent data; the caller gets only
                // RESULT_OK.
                setResult(RESULT_OK, null);
                finish();
            }
        });
    }

    /**
     * Hides the spinner and logs the message as an error.
     */
    private void dismissSpinner(String logMessage)
    {
        dismissLoadingSpinner();
        Config.logError(logMessage);
    }
}
