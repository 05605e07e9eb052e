/*
 * Host actions the record button controller calls to record, give feedback and post UI work.
 */
package com.dorralor.camera;

public interface IActivityCameraPresenter {
  void startRecording();
  void pauseRecording();
  void vibrate();
  void showLoadingSpinner();
  void dismissLoadingSpinner();
  void runOnUiThread(Runnable action);
}
