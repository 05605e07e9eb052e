/*
 * Adds an onFail hook to the callback that receives a result.
 */
package ext.java.threading;

public abstract class CallbackWithError<T> extends Callback<T>{
    //Public Methods
    public abstract void onFail();
}
