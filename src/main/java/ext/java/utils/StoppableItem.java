/*
 * Holds a started flag behind the instance lock, so start, stop and isStarted stay consistent
 * across threads.
 */
package ext.java.utils;

public class StoppableItem {
    
    private boolean isStarted;
    
    public synchronized boolean isStarted(){
        return isStarted;
    }
    
    public synchronized void start(){
        isStarted = true;
    }
    
    public synchronized void stop(){
        isStarted = false;
    }

}
