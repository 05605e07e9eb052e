/*
 * Callback type whose subclasses supply the action to run on cancellation.
 */
package ext.java.listeners;

public abstract class CancelListener
{
    public abstract void onCancel();
}
