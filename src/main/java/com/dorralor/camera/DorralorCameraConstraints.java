/*
 * Fixes the camera size constraints: a 4:3 aspect ratio, sizes from 320x240 to 640x480, no
 * resizing after recording, and no default phrame size (null).
 */
package com.dorralor.camera;

import ext.java.entities.AspectRatio;
import ext.android.camera.CameraSizeConstraints;
import ext.java.entities.Size;

public class DorralorCameraConstraints extends CameraSizeConstraints {
  public static final boolean RESIZE_AFTER_RECORD = false;

  public static final Size DEFAULT_PHRAME_SIZE = null;
  public static final AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.R4_3;

  public static final Size MIN_CAMERA_SIZE = new Size(320, 240);
  public static final Size MAX_CAMERA_SIZE = new Size(640, 480);

  public DorralorCameraConstraints() {
    super(DEFAULT_ASPECT_RATIO, MIN_CAMERA_SIZE, MAX_CAMERA_SIZE, RESIZE_AFTER_RECORD, DEFAULT_PHRAME_SIZE);
  }
}
