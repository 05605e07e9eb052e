/*
 * Adds an onPreExecute hook to the value-less callback with failure handling.
 */
package ext.java.threading;

public abstract class SimpleCallbackWithErrorAndPreExecute extends SimpleCallbackWithError{
    //Public Methods
    public abstract void onPreExecute();
}
