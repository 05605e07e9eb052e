/*
 * Lists what is needed to cancel a pending request: its result type, its key, and a way to set a
 * cancellation listener.
 */
package com.dorralor.networking.requests;

import com.octo.android.robospice.request.listener.RequestCancellationListener;

public interface ICancelableRequest {

  Class getResultType();
  String getRequestKey();
  void setRequestCancellationListener(RequestCancellationListener requestCancellationListener);
}
