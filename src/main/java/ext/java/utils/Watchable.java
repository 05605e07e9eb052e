/*
 * A unit of work whose watch call StopWatchObserver times per entry.
 */
package ext.java.utils;

public abstract class Watchable {
    public abstract void watch();
}
