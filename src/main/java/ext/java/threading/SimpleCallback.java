/*
 * Base for a callback told, with no value, that work is ready.
 */
package ext.java.threading;

public abstract class SimpleCallback{
    //Public Methods
    public abstract void whenReady();
}
