package com.dorralor.networking.listener;

import com.google.api.client.http.HttpResponseException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.dorralor.navigation.BaseActivitiesNavigator;

import ext.android.networking.HttpStatusCode;

/**
 * Sends the user to the unsupported-API screen on HTTP 410, then always passes the failure on to
 * the subclass.
 */
public abstract class ApiRequestListener<RESULT> implements RequestListener<RESULT>{

  private BaseActivitiesNavigator _activitiesNavigator;

  public ApiRequestListener(BaseActivitiesNavigator baseActivitiesNavigator){
    _activitiesNavigator=baseActivitiesNavigator;
  }

  @Override
  public void onRequestFailure(SpiceException spiceException) {
    // Only HTTP errors carry a status code; other failures go straight to the subclass hook.
    if (spiceException.getCause() instanceof HttpResponseException){
      HttpResponseException httpResponseException = (HttpResponseException)spiceException.getCause();

      // A null navigator skips the redirect but the failure is still delivered.
      if (httpResponseException.getStatusCode()== HttpStatusCode.SC_GONE.getValue() && _activitiesNavigator!=null){
        _activitiesNavigator.goToApiNotSupported();
      }
    }

    onApiRequestFailure(spiceException);
  }

  public abstract void onApiRequestFailure(SpiceException spiceException);
}
