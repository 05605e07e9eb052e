/*
 * Checks that waitUntilDone returns at once for a job whose thread has already ended; the
 * five-second timeout turns a hang into a failure.
 */
package ext.java.threading;

import org.junit.Test;

public class SafeRunnableTest {
    @Test(timeout = 5000)
    public void waitingForAJobThatHasAlreadyFinishedReturns() throws Exception {
        SafeRunnable job = new SafeRunnable() {
            @Override
            public boolean doJob() {
                return false;
            }
        };
        Thread thread = new Thread(job);
        thread.start();
        thread.join();

        job.waitUntilDone();
    }
}
