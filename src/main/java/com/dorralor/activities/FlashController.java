/*
 * Drives a flash torch and two buttons from the on/off flag kept by OnOffStateObject. The base
 * class's on(), off() and toggle() call onState() or offState() here. Those start or stop the
 * camera device's flashTorch when it exists, then show the button for the opposite action.
 * refresh() reapplies the buttons for the current flag without touching the torch, and disable()
 * hides both buttons.
 */
package com.dorralor.activities;

import android.view.View;

import com.dorralor.camera.CameraPhrameDevice;

public class FlashController extends OnOffStateObject
{
    private View _flashOnButton;
    private View _flashOffButton;

    private CameraPhrameDevice _cameraPhrameDevice;

    public FlashController(View flashOnButton, View flashOffButton, CameraPhrameDevice cameraPhrameDevice)
    {
        _flashOnButton = flashOnButton;
        _flashOffButton = flashOffButton;
        _cameraPhrameDevice = cameraPhrameDevice;
    }

    /**
     * Shows the buttons for the state isOn() gives, as onState() and offState() show them.
     */
    public void refresh()
    {
        if (isOn())
        {
            setOnStateButtons();
        }
        else
        {
            setOffStateButtons();
        }
    }

    @Override
    protected void onState()
    {
        // With no flashTorch only the buttons change, yet the base class still records the state
        // as on.
        if (_cameraPhrameDevice.flashTorch != null)
            _cameraPhrameDevice.flashTorch.start();
        setOnStateButtons();
    }

    @Override
    protected void offState()
    {
        if (_cameraPhrameDevice.flashTorch != null)
            _cameraPhrameDevice.flashTorch.stop();
        setOffStateButtons();
    }

    public void disable()
    {
        _flashOnButton.setVisibility(View.GONE);
        _flashOffButton.setVisibility(View.GONE);
    }

    private void setOnStateButtons()
    {
        _flashOnButton.setVisibility(View.GONE);
        _flashOffButton.setVisibility(View.VISIBLE);
    }

    private void setOffStateButtons()
    {
        _flashOffButton.setVisibility(View.GONE);
        _flashOnButton.setVisibility(View.VISIBLE);
    }
}
