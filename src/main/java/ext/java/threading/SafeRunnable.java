/*
 * Repeats an abstract job until it returns false, blocking between rounds while paused, then marks
 * itself done and wakes waitUntilDone callers. Pause state has its own lock, and the stop and done
 * flags share another. requireStop only sets a flag, so doJob must poll stopWasRequired and return
 * false to end the loop.
 */
package ext.java.threading;

public abstract class SafeRunnable implements Runnable {

    // add pauses
    private Object _pauseLock = new Object();
    private boolean _paused = false;
    
    private Object _finishLock = new Object();
    private boolean _stopRequired = false;
    private boolean _done = false;
    
    public SafeRunnable(){};
    
    @Override
    public void run() {
        while (doJob()) {
        
            //pause
            synchronized (_pauseLock) {
                // Pause takes effect only between doJob calls; the while re-checks the flag, so a
                // spurious wakeup or a swallowed interrupt goes back to waiting.
                while (_paused) {
                    try {
                            _pauseLock.wait();
                    } catch (InterruptedException e) { }
                }
            }
        }
        synchronized (_finishLock) {
            _done = true;
            _finishLock.notifyAll();
        }
    }

    //To override. Return true if this job has to be executed again
    
    public abstract boolean doJob();
    
    public boolean stopWasRequired(){
        synchronized (_finishLock) {
            return _stopRequired;
        }
    }
        
    public void onPause() {
        synchronized (_pauseLock) {
            _paused = true;
        }
    }

    public void onResume() {
        synchronized (_pauseLock) {
            _paused = false;
            _pauseLock.notifyAll();
        }
    }
    
    /**
     * Waits until run has finished; returns at once if it already has.
     */
    public void waitUntilDone(){
        synchronized (_finishLock) {
             // An interrupt ends the wait early, so this can return before run has finished.
             try {
                while (!_done) _finishLock.wait();
             } catch (InterruptedException e) { }
         }
    }
    
    public void requireStop() {
        synchronized (_finishLock) {
            _stopRequired = true;
        }
    }
 }
