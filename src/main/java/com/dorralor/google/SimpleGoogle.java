/*
 * Manages Google sign-in state kept in AppSettings, where the chosen account email and the access
 * token each live under a fixed key. logIn either launches the account picker or, once an email is
 * stored, runs GetAccessTokenTask and caches the token it yields. The host activity must forward
 * onActivityResult so that a picked account resumes log-in. logOut drops the cached token and
 * starts ClearAccessTokenTask, and disconnect also forgets the email.
 */
package com.dorralor.google;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.AccountPicker;

import ext.android.utils.AppSettings;
import ext.java.threading.Callback;

public class SimpleGoogle implements IAccessTokenExceptionHandler {
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1002;
    /**
     * These codes must differ from any other request codes the host activity uses, since
     * onActivityResult matches on them.
     */
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1003;

    private Activity _activity;
    private Callback<String> _onAccessTokenFetched;
    private AppSettings _appSettings;

    public SimpleGoogle(Activity activity, AppSettings appSettings)
    {
        _activity = activity;
        _appSettings = appSettings;
    }

    private void pickUserAccount() {
        String[] accountTypes = new String[]{"com.google"};
        // Limits the picker to Google accounts and, with alwaysPromptForAccount true, shows it
        // even when only one account exists.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, true, null, null, null, null);
        _activity.startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    public boolean isLogged(){
        return getAccessToken() != null;
    }

    public synchronized void logIn(Callback<String> onAccessTokenFetched) {
        // A null callback keeps the stored one, so the logIn(null) calls from onActivityResult
        // still notify the original caller.
        if(onAccessTokenFetched != null){
            _onAccessTokenFetched = onAccessTokenFetched;
        }
        String email = getUserEmail();
        if(email == null) {
            pickUserAccount();
        } else {
            new GetAccessTokenTask(_activity, email, this, new Callback<String>() {
                @Override public void whenReady(String accessToken) {
                    // Null or empty tokens are neither cached nor reported, and the callback stays
                    // pending for a later attempt.
                    if(accessToken != null && !accessToken.isEmpty()){
                        cacheAccessToken(accessToken);

                        if(_onAccessTokenFetched != null) {
                            _onAccessTokenFetched.whenReady(accessToken);
                            // Cleared after one use, so a later log-in without a callback does not
                            // notify it again.
                            _onAccessTokenFetched = null;
                        }
                    }
                }
            }).execute();
        }
    }

    public synchronized void logOut()
    {
        String accessToken = getAccessToken();
        if(accessToken != null) {
            // The cache is cleared before the task starts, so isLogged returns false at once.
            cacheAccessToken(null);
            new ClearAccessTokenTask(_activity, accessToken, this).execute();
        }
    }

    public void disconnect()
    {
        logOut();
        // Forgetting the email makes the next logIn open the account picker again.
        cacheUserEmail(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT && resultCode == Activity.RESULT_OK) {
            String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            cacheUserEmail(email);
            logIn(null);
        }

        if (requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR && resultCode == Activity.RESULT_OK) {
            logIn(null);
        }
    }

    @Override
    public void handleAccessTokenFetchException(Exception ex){
    }

    public String getAccessToken(){
        return _appSettings.getValue("GOOGLE_ACCESS_TOKEN");
    }

    public String getUserEmail(){
        return _appSettings.getValue("GOOGLE_USER_EMAIL");
    }

    private void cacheAccessToken(String accessToken) {
        _appSettings.setValue("GOOGLE_ACCESS_TOKEN", accessToken);
    }

    private void cacheUserEmail(String userEmail) {
        _appSettings.setValue("GOOGLE_USER_EMAIL", userEmail);
    }
}
