package com.dorralor.camera;

/**
 * Unlisted modes fall into the custom branches of the switches.
 */
public enum CameraMode {
  AutoShutter,
  Selfie,
  Night,
  Auto,
  Custom
}
