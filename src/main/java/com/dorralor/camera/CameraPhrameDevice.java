/*
 * Camera device that records preview frames into a phrame. The constructor builds a YuvRawPhrame
 * that starts recording previews. Each preview callback adds a frame only while the device is in
 * preview, recordingState is started and the RecordingControl allows another frame; otherwise it
 * asks the control to stop and save. stopRecordingAndReturnRecordedCompact stops the torch, waits
 * for pending YUV frames and saves them as a CompactPhrame. reset prepares a new take, and dispose
 * cleans the raw data.
 */
package com.dorralor.camera;

import android.hardware.Camera;
import android.view.ViewGroup;

import com.dorralor.Config;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.HeaderFiller;
import com.dorralor.entities.camera.YuvRawPhrame;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.sensors.SensorAccelerometer;
import com.dorralor.sensors.SensorMagneticField;
import com.dorralor.sensors.SensorOrientation;

import ext.android.camera.CameraDevice;
import ext.android.camera.CameraOrientations;
import ext.android.camera.CameraSizeConstraints;
import ext.android.camera.DisplayOrientation;
import ext.java.entities.Size;
import ext.java.threading.Callback;
import ext.java.utils.StoppableItem;

import java.io.File;
import java.io.IOException;

public abstract class CameraPhrameDevice extends CameraDevice {
  private final File _phrameFile;
  private final CameraOrientations _cameraOrientations;

  private HeaderFiller _headerFiller;
  private ActivityBase activityBase;
  /**
   * -1 means the preview orientation is not yet known. getPreviewOrientation fills it in and reset
   * clears it again.
   */
  private int _startingOrientation = -1;
  private RecordingControl _recordingControl;
  private SensorAccelerometer _sensorAccelerometer;
  private SensorMagneticField _sensorMagneticField;
  private SensorOrientation _sensorOrientation;
  private YuvRawPhrame _yuvRawPhrame;

  public StoppableItem recordingState;

  public CameraPhrameDevice(ActivityBase activityBase,
                            ViewGroup previewLayout,
                            Size previewLayoutSize,
                            File phrameFile,
                            RecordingControl recordingControl,
                            SensorMagneticField sensorMagneticField,
                            SensorAccelerometer sensorAccelerometer,
                            SensorOrientation sensorOrientation,
                            HeaderFiller headerFiller,
                            CameraSizeConstraints cameraSizeConstraints) throws IOException {

    super(activityBase, previewLayout, previewLayoutSize, cameraSizeConstraints);

    this.activityBase = activityBase;
    _phrameFile = phrameFile;
    _recordingControl = recordingControl;

    _sensorMagneticField = sensorMagneticField;
    _sensorAccelerometer = sensorAccelerometer;
    _sensorOrientation = sensorOrientation;
    _headerFiller = headerFiller;

    recordingState = new StoppableItem();
    _cameraOrientations = new CameraOrientations();

    // Runs after the sensors and header filler are assigned, because the raw phrame is built from
    // them together with the size set up by the super constructor.
    setupYuvRawPhrame();
  }

  @Override
  public void startPreview() {
    super.startPreview();

    // The raw phrame gets its preview size from landscapePreviewSize again each time the preview
    // starts, not only at setup.
    _yuvRawPhrame.setPreviewSize(landscapePreviewSize);
  }

  public void waitUntilYuvFramesSaved() throws IOException {
    _yuvRawPhrame.stopSavingAndWaitUntilSaved();
  }

  public CompactPhrame stopRecordingAndReturnRecordedCompact() throws IOException {
    // The torch is stopped first. save runs only after stopSavingAndWaitUntilSaved returns, so it
    // does not run while frames are still being written.
    flashTorch.stop();
    waitUntilYuvFramesSaved();
    return _yuvRawPhrame.save();
  }

  public void setupYuvRawPhrame() throws IOException {
    _yuvRawPhrame = new YuvRawPhrame(
        activityBase,
        _phrameFile,
        _sensorMagneticField,
        _sensorOrientation,
        _sensorAccelerometer,
        _headerFiller,
        cameraSizeConstraints);


    _yuvRawPhrame.setPreviewSize(landscapePreviewSize);
    _yuvRawPhrame.startRecordingPreviews();
  }

  @Override
  public int getPreviewOrientation() {
    // Computed once per take from the device orientation and the camera facing, so all frames of
    // one recording share an orientation even if the device turns. A pair with no mapping stays -1
    // and is looked up again on the next call.
    if(_startingOrientation == -1) {
      final DisplayOrientation orientation = _sensorOrientation.getOrientation();
      final int cameraFacing = getCameraFacing();
      final Integer startingOrientation = _cameraOrientations.get(orientation, cameraFacing);

      _startingOrientation = (startingOrientation != null ? startingOrientation : -1);

      Config.logDebug("Starting orientation: " + orientation.name());
      Config.logDebug("Starting camera facing: " + cameraFacing);
      Config.logDebug("Starting integer orientation: " + startingOrientation);
    }
    return _startingOrientation;
  }

  @Override
  public Camera.PreviewCallback getPreviewCallback() {

    return new Camera.PreviewCallback() {
      @Override
      public void onPreviewFrame(byte[] yuvData, Camera camera) {
        if(isInPreview()) {
          if(recordingState.isStarted()) {
            if(_recordingControl.canAddFrame()) {

              try {
                // The control counts a frame only if addFrame reports that it was added. An IO
                // failure is tracked and that frame is skipped.
                final boolean added = _yuvRawPhrame.addFrame(yuvData, getPreviewOrientation());
                if(added) {
                  _recordingControl.addCapturedPreview();
                  _recordingControl.onAdd();
                }
              } catch (IOException e) {
                activityBase.trackError(CameraPhrameDevice.class, "Unable to save frame", e);
              }

            } else {
              _recordingControl.stopAndSave();
            }
          }
        }
      }
    };
  }

  public void dispose() {
    if(_yuvRawPhrame != null) {
      // A cleaning failure is tracked rather than thrown, so teardown goes on.
      try {
        _yuvRawPhrame.clean();
      } catch (IOException e) {
        activityBase.trackError(CameraPhrameDevice.class, "Unable to clean raw dir!", e);
      }
    }
  }

  public int getFramesToSave() {
    return _yuvRawPhrame.getFrameToSave();
  }

  public void setCallback(Callback<Integer> onSaved) {
    _yuvRawPhrame.setCallback(onSaved);
  }

  /**
   * Prepares a new take: clears the recording counts and raw frames, and forgets the orientation
   * so the next frame computes it again.
   */
  public void reset() throws IOException {
    _recordingControl.reset();
    _yuvRawPhrame.reset();
    _startingOrientation = -1;
  }
}
