package com.dorralor.converting.codecs.mediaCodec;

import com.dorralor.converting.codecs.VideoConverterException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs a native process to its end on the calling thread: its standard output and error are handed
 * to the listener at the same time (a process blocks once an unread pipe is full), then its exit
 * code.
 */
public class ProcessRunnable
{
    public interface ProcessListener
    {
        void stdOut(InputStream inputStream);

        void stdErr(InputStream inputStream);

        void onExit(int exitCode) throws VideoConverterException;
    }

    private final ProcessBuilder processBuilder;
    private ProcessListener processListener;
    private volatile Process process;
    private volatile boolean killed;

    public ProcessRunnable(ProcessBuilder processBuilder)
    {
        this.processBuilder = processBuilder;
    }

    public void setProcessListener(ProcessListener processListener)
    {
        this.processListener = processListener;
    }

    public void run() throws IOException, InterruptedException, VideoConverterException
    {
        final Process started = processBuilder.start();
        process = started;
        // A kill() made before the process existed found nothing to destroy; it is applied here so
        // it is not lost.
        if (killed)
            started.destroy();

        Thread outputReader = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Stdout is read on its own thread while stderr is read on this one, so neither
                // pipe fills and blocks the process.
                processListener.stdOut(started.getInputStream());
            }
        });
        outputReader.start();
        processListener.stdErr(started.getErrorStream());
        // Joined before waitFor, so the listener has consumed all output before the exit code is
        // handled.
        outputReader.join();

        int exitCode = started.waitFor();
        // A killed process reports the kill, not its exit code; onExit is then never called.
        if (killed)
            throw new VideoConverterException("Process killed");
        processListener.onExit(exitCode);
    }

    public void kill()
    {
        killed = true;
        // Read once into a local, since run() may set the field at the same time.
        Process running = process;
        if (running != null)
            running.destroy();
    }
}
