/*
 * Ignores both success and the failure hook, so the only effect left is the base class's move to
 * the unsupported-API screen on HTTP 410.
 */
package com.dorralor.networking.requests;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.navigation.BaseActivitiesNavigator;
import com.dorralor.networking.listener.ApiRequestListener;

public class NoApiRequestListener extends ApiRequestListener {

  public NoApiRequestListener(BaseActivitiesNavigator baseActivitiesNavigator) {
    super(baseActivitiesNavigator);
  }

  @Override
  public void onApiRequestFailure(SpiceException spiceException) {

  }

  @Override
  public void onRequestSuccess(Object result) {

  }
}
