/*
 * Adds an onFail hook to the callback that takes no value.
 */
package ext.java.threading;

public abstract class SimpleCallbackWithError extends SimpleCallback{
    //Public Methods
    public abstract void onFail();
}
