/*
 * AsyncTask that SimpleGoogle runs during log-in for a stored account email, handing whatever the
 * background step returns to a callback.
 */
package com.dorralor.google;

import android.app.Activity;
import android.os.AsyncTask;

import ext.java.threading.Callback;

public class GetAccessTokenTask extends AsyncTask<Void, Void, String>
{
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login"
                                        + " https://www.googleapis.com/auth/userinfo.email";

    private Activity _activity;
    private String _email;
    private IAccessTokenExceptionHandler _accessTokenExceptionHandler;
    private Callback<String> _onAccessTokenFetched;

    public GetAccessTokenTask(Activity activity, String email, IAccessTokenExceptionHandler accessTokenExceptionHandler, Callback<String> onAccessTokenFetched)
    {
        _activity = activity;
        _email = email;
        _accessTokenExceptionHandler = accessTokenExceptionHandler;
        _onAccessTokenFetched = onAccessTokenFetched;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        return null;
    }

    /**
     * AsyncTask calls this on the main thread after the background step, so the callback may touch
     * the UI; the callback must not be null.
     */
    @Override
    protected void onPostExecute(String token) {
        _onAccessTokenFetched.whenReady(token);
    }
}
