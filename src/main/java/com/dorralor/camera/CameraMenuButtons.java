/*
 * Keeps one of five camera mode buttons marked selected to match a CameraMode. refreshMenuButtons
 * clears the selected state on all five and then selects the button for the given mode, so exactly
 * one stays selected. getLastButton maps a mode to its button the same way without changing any
 * state. In both, Custom and any unlisted mode fall to the custom button.
 */
package com.dorralor.camera;

import android.widget.TextView;

public class CameraMenuButtons {
  private TextView _buttonAutoShutter;
  private TextView _buttonSelfieMode;
  private TextView _buttonNightMode;
  private TextView _buttonCustomMode;
  private TextView _buttonAutoMode;

  public CameraMenuButtons(TextView buttonAutoShutter, TextView buttonSelfieMode,TextView buttonNightMode,TextView buttonCustomMode, TextView buttonAutoMode) {
    _buttonAutoShutter = buttonAutoShutter;
    _buttonSelfieMode = buttonSelfieMode;
    _buttonNightMode = buttonNightMode;
    _buttonCustomMode = buttonCustomMode;
    _buttonAutoMode = buttonAutoMode;
  }

  public void refreshMenuButtons(CameraMode cameraMode) {
    // Clearing first stops the previous mode's button from staying selected beside the new one.
    disableAllCameraButtons();

    switch (cameraMode) {
      case AutoShutter:
        _buttonAutoShutter.setSelected(true);
        break;
      case Selfie:
        _buttonSelfieMode.setSelected(true);
        break;
      case Night:
        _buttonNightMode.setSelected(true);
        break;
      case Auto:
        _buttonAutoMode.setSelected(true);
        break;
      default:
        _buttonCustomMode.setSelected(true);
        break;
    }
  }

  private void disableAllCameraButtons() {
    _buttonAutoShutter.setSelected(false);
    _buttonCustomMode.setSelected(false);
    _buttonNightMode.setSelected(false);
    _buttonAutoMode.setSelected(false);
    _buttonSelfieMode.setSelected(false);
  }

  public TextView getLastButton(final CameraMode cameraMode) {
    switch (cameraMode) {
      case AutoShutter:
        return _buttonAutoShutter;
      case Selfie:
        return _buttonSelfieMode;
      case Night:
        return _buttonNightMode;
      case Auto:
        return _buttonAutoMode;
      default:
        return _buttonCustomMode;
    }
  }
}
