package com.dorralor.networking.listener;

import com.google.api.client.http.HttpResponseException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.dorralor.navigation.BaseActivitiesNavigator;

import ext.android.networking.HttpStatusCode;

/**
 * Always passes the failure on to the subclass, then sends the user to the unsupported-API screen
 * on HTTP 410, on top of any screen the subclass opens.
 */
public abstract class ApiRequestListener<RESULT> implements RequestListener<RESULT>{

  private BaseActivitiesNavigator _activitiesNavigator;

  public ApiRequestListener(BaseActivitiesNavigator baseActivitiesNavigator){
    _activitiesNavigator=baseActivitiesNavigator;
  }

  @Override
  public void onRequestFailure(SpiceException spiceException) {
    onApiRequestFailure(spiceException);

    // Only HTTP errors carry a status code.
    if (spiceException.getCause() instanceof HttpResponseException){
      HttpResponseException httpResponseException = (HttpResponseException)spiceException.getCause();

      // A null navigator skips the redirect but the failure is still delivered.
      if (httpResponseException.getStatusCode()== HttpStatusCode.SC_GONE.getValue() && _activitiesNavigator!=null){
        _activitiesNavigator.goToApiNotSupported();
      }
    }
  }

  public abstract void onApiRequestFailure(SpiceException spiceException);
}
