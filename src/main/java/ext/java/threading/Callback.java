/*
 * Base for a callback that receives one result of type T.
 */
package ext.java.threading;

public abstract class Callback<T>{
    //Public Methods
    public abstract void whenReady(T message);
}
