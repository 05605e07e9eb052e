/*
 * Email-and-password login form for a Dorralor account. The login button builds a social access
 * token from the two fields and sends it through AsyncProxy. On success it finishes with RESULT_OK
 * and an intent carrying both the returned LogInAccessToken and the social token. The register
 * button hands off to SimpleDorralor, and a result coded 4321 that comes back is forwarded
 * unchanged as this activity's own successful result.
 */
package com.dorralor.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBaseToolbar;
import com.dorralor.intents.DorralorLoginIntentFilter;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.providers.DorralorAccessTokenFactory;
import com.dorralor.social.SimpleDorralor;

import galtalia.entities.authentication.LogInAccessToken;

/**
* Activity that provide editfield to login
*/
public class ActivityDorralorLogin extends ActivityBaseToolbar {

    private EditText emailField;
    private EditText passwordField;
    /**
     * Turns the email and plain password into the social token sent to the server.
     */
    private DorralorAccessTokenFactory dorralorAccessTokenFactory;
    private SimpleDorralor simpleDorralor;
    private AsyncProxy asyncProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorralor_login);

        asyncProxy = Providers.getAsyncProxy(this);
        dorralorAccessTokenFactory = new DorralorAccessTokenFactory();
        simpleDorralor = Providers.getSimpleDorralor(this);

        // init() runs after setContentView because it looks up the form's views.
        init();
    }

    /**
     * Disable and dismiss spinner dialog before the activity is paused.
     */
    @Override
    protected void onPause() {
        dismissLoadingSpinner();
        super.onPause();
    }

    /**
     * A new account comes back from the registration (result 4321) with its tokens: this form
     * hands them on as its own login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4321) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void init(){

        // Get references to EditText form fields
        emailField = (EditText) findAndAssertViewById(R.id.login_email_field);
        passwordField = (EditText) findAndAssertViewById(R.id.login_password_field);

        // Submit button creation.
        View loginButton = findAndAssertViewById(R.id.login_button_dorralor);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read when the button is pressed, not when the form is built.
                final String userEmail = emailField.getText().toString();
                final String userPlainPassword = passwordField.getText().toString();

                // If either field is empty, a generic error is shown and nothing is sent; no other
                // check is made on the email's format.
                if (!userEmail.isEmpty() && !userPlainPassword.isEmpty()){
                    final String socialAccessToken = dorralorAccessTokenFactory.
                            buildAccessToken(userEmail, userPlainPassword);

                    // The spinner stays up until one of the two callbacks dismisses it, or onPause
                    // does.
                    showLoadingSpinner();

                    //Log into dorralor profile
                    asyncProxy.loginDorralorUser(socialAccessToken, new RequestListener<LogInAccessToken>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            dismissLoadingSpinner();
                            showSnackBar(R.string.login_error);
                            // The activity is not finished on failure, so the user can correct the
                            // fields and retry; the canceled result only matters if they then
                            // leave.
                            setResult(RESULT_CANCELED);
                        }

                        @Override
                        public void onRequestSuccess(LogInAccessToken logInAccessToken) {
                            dismissLoadingSpinner();
                            showSnackBar(R.string.login_completed);
                            // The caller receives the server's token and the locally built social
                            // token together in one intent.
                            DorralorLoginIntentFilter loginIntentFilter = new DorralorLoginIntentFilter(ActivityDorralorLogin.this);
                            loginIntentFilter.setAccessToken(logInAccessToken);
                            loginIntentFilter.setSocialAccessToken(socialAccessToken);
                            setResult(RESULT_OK, loginIntentFilter.getIntent());
                            finish();
                        }
                    });
                }else{
                    showSnackBar(R.string.generic_error_message);
                }
            }
        });

        // Button creation for new registration
        View registerButton = findAndAssertViewById(R.id.register_new_account);
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This form stays open; onActivityResult closes it if a result coded 4321 returns.
                simpleDorralor.registerUser();
            }
        });

    }

}
