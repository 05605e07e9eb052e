/*
 * Schedules runAfterDelay on a new Timer thread delay milliseconds after run is called, unless
 * cancel clears the shared flag first.
 */
package ext.java.utils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DelayedRunnable implements Runnable {

    /**
     * Volatile so the timer thread sees a cancel made from another thread.
     */
    private volatile boolean isToRun= false;
    private long delay;
    
    public abstract void runAfterDelay();
    
    public DelayedRunnable(long delay){
           this.delay = delay;
    }


    @Override
    public void run() {
        isToRun = true;
        new Timer().schedule(new TimerTask() {          
            @Override
            public void run() {
                if(isToRun) runAfterDelay();
            }
        }, delay);
    }
    
    //PUBLIC METHOD TO STOP EXECUTION (if it is not yet run)
    public void cancel(){
        this.isToRun = false;
    }

}
