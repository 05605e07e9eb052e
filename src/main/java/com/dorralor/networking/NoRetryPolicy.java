/*
 * Retry policy that keeps the defaults but allows zero retries.
 */
package com.dorralor.networking;

import com.octo.android.robospice.retry.DefaultRetryPolicy;

public class NoRetryPolicy extends DefaultRetryPolicy {

  @Override
  public int getRetryCount() {
    return 0;
  }
}
