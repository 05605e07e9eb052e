package com.dorralor.activities;

/**
 * A component state controller.
 */
public abstract class OnOffStateObject
{
    private boolean onState;

    public boolean isOn()
    {
        return onState;
    }

    /**
     * The hook runs before the flag changes, so isOn() still gives the old value inside onState().
     */
    public void on()
    {
        onState();
        onState = true;
    }

    public void off()
    {
        offState();
        onState = false;
    }

    /**
     * Repeats on() and off() inline, with the same order of hook first and flag second.
     */
    public void toggle()
    {
        if (onState)
        {
            offState();
            onState = false;
        }
        else
        {
            onState();
            onState = true;
        }
    }

    /**
     * Do what is needed if the state-object active state would move to false.
     */
    protected abstract void offState();

    /**
     * Do what is needed if the state-object active state would move to true.
     */
    protected abstract void onState();
}
