package com.dorralor.activities;

import android.hardware.Camera;
import android.view.View;

import com.dorralor.camera.CameraPhrameDevice;

/**
 * Switches the camera device between the back camera (off state) and the front camera (on state).
 * The button shows only when the device has more than one camera.
 */
public class CameraSwitchController extends OnOffStateObject
{
    private View _button;
    private CameraPhrameDevice _cameraPhrameDevice;

    /**
     * Only a front camera calls on() here; any other facing leaves the state as OnOffStateObject
     * starts it.
     */
    public CameraSwitchController(View button, CameraPhrameDevice cameraPhrameDevice)
    {
        _button = button;
        _cameraPhrameDevice = cameraPhrameDevice;
        // Starts in step with the camera the device has open.
        if (cameraPhrameDevice.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT)
            on();
    }

    public void showButton()
    {
        // The camera count is read on each call, and with a single camera the button stays gone.
        _button.setVisibility(CameraPhrameDevice.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
    }

    public void hideButton()
    {
        _button.setVisibility(View.GONE);
    }

    public void toBackCamera()
    {
        off();
    }

    public void toFacingCamera()
    {
        on();
    }

    @Override
    protected void onState()
    {
        _cameraPhrameDevice.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @Override
    protected void offState()
    {
        _cameraPhrameDevice.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }
}
