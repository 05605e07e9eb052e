/*
 * Applies a CameraMode to the camera switch, the flash and the record button, and saves it to
 * preferences as the last mode. setCameraTools must run before a mode is applied, because each
 * mode's setup calls both tools. It also forgets the current mode, so the next setCameraMode
 * applies even an unchanged mode to the new tools. Selfie uses the front camera with the switch
 * hidden and the flash disabled. Night turns the flash on, and the other modes use the back camera
 * with the flash off.
 */
package com.dorralor.camera;

import com.dorralor.activities.CameraSwitchController;
import com.dorralor.activities.FlashController;
import com.dorralor.storage.DorralorPreferences;

public class CameraModeController {
  private CameraMode _currentMode;
  private DorralorPreferences _dorralorPreferences;

  private RecordButtonController _recordButtonController;
  private CameraSwitchController _cameraSwitchController;
  private FlashController _flashController;

  public CameraModeController(RecordButtonController recordButtonController, DorralorPreferences dorralorPreferences) {
    _recordButtonController = recordButtonController;
    _dorralorPreferences = dorralorPreferences;
  }

  public void setCameraTools(CameraSwitchController cameraSwitchController, FlashController flashController) {
    _cameraSwitchController = cameraSwitchController;
    _flashController = flashController;
    // New tools (a device rebuilt after a discard) get the mode applied again.
    _currentMode = null;
  }

  public void setCameraMode(CameraMode mode) {
    // Choosing the active mode again does nothing. The first call, or the first after
    // setCameraTools, always applies because the current mode is null then.
    if(_currentMode == null || _currentMode != mode) {
      // register mode
      _dorralorPreferences.setCameraMode(mode);
      _currentMode = mode;

      switch (mode) {
        case AutoShutter:
          setAutoShutterMode();
          break;
        case Selfie:
          setSelfieMode();
          break;
        case Night:
          setNightMode();
          break;
        case Auto:
          setAutoMode();
          break;
        default:
          setCustomMode();
          break;
      }
    }
  }

  public void setLastCameraMode() {
    setCameraMode(_dorralorPreferences.getLastCameraMode());
  }

  public CameraMode getLastCameraMode() {
    // Before any mode is applied, this reports the saved mode rather than null.
    return _currentMode == null ? _dorralorPreferences.getLastCameraMode() : _currentMode;
  }

  private void setAutoShutterMode() {
    _cameraSwitchController.showButton();
    _cameraSwitchController.toBackCamera();
    _flashController.off();
    _recordButtonController.setAutoShutterMode();
  }

  private void setSelfieMode() {
    _cameraSwitchController.hideButton();
    _cameraSwitchController.toFacingCamera();
    _flashController.disable();
    _recordButtonController.setUpAndDownMode();
  }

  private void setNightMode() {
    _cameraSwitchController.showButton();
    _cameraSwitchController.toBackCamera();
    _flashController.on();
    _recordButtonController.setUpAndDownMode();
  }

  private void setAutoMode() {
    _cameraSwitchController.showButton();
    _cameraSwitchController.toBackCamera();
    _flashController.off();
    _recordButtonController.setOnSingleTapMode();
  }

  private void setCustomMode() {
    _cameraSwitchController.showButton();
    _cameraSwitchController.toBackCamera();
    _flashController.off();
    _recordButtonController.setUpAndDownMode();
  }

  public void onPause() {
    // Only AutoShutter and Auto have something to pause: a running countdown, or a recording
    // started by a tap. The hold-to-record modes pause when the button is released.
    if(_currentMode != null) {
      switch (_currentMode) {
        case AutoShutter:
          _recordButtonController.pauseAutoShutterMode();
          break;
        case Auto:
          _recordButtonController.pauseSingleTapMode();
          break;
      }
    }
  }
}
