/*
 * Background task that SimpleGoogle.logOut starts with the token it has just removed from the
 * cache, holding the activity and an exception handler.
 */
package com.dorralor.google;

import android.app.Activity;
import android.os.AsyncTask;

public class ClearAccessTokenTask extends AsyncTask<Void, Void, Void>
{
    private Activity _activity;
    private String _accessToken;
    private IAccessTokenExceptionHandler _accessTokenExceptionHandler;

    /**
     * Stores its arguments as given; none is checked.
     */
    public ClearAccessTokenTask(Activity activity, String accessToken, IAccessTokenExceptionHandler accessTokenExceptionHandler)
    {
        _activity = activity;
        _accessToken = accessToken;
        _accessTokenExceptionHandler = accessTokenExceptionHandler;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return null;
    }
}
