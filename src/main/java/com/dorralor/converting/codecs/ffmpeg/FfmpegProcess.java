/*
 * Turns an ffmpeg argument list into a ProcessRunnable with a listener attached. The listener logs
 * the process's stdout and stderr and collects both into one buffer, so a non-zero exit code
 * becomes a VideoConverterException whose message is everything ffmpeg printed.
 */
package com.dorralor.converting.codecs.ffmpeg;

import android.util.Log;

import com.dorralor.converting.codecs.VideoConverterException;
import com.dorralor.converting.codecs.mediaCodec.ProcessRunnable;

import ext.java.extensions.ExtendedObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FfmpegProcess extends ExtendedObject
{
    private static String TAG = "arm_ffmpeg";

    public ProcessRunnable build(List<String> arguments)
    {
        // The list's first element is the executable path; the rest are passed to it as arguments.
        ProcessBuilder processBuilder = new ProcessBuilder(arguments);

        ProcessRunnable processRunnable = new ProcessRunnable(processBuilder);

        ProcessRunnable.ProcessListener listener = new ProcessRunnable.ProcessListener()
        {
            // Shared by both stream callbacks, so the exit error holds stdout and stderr text in
            // the order the callbacks ran.
            StringBuilder message = new StringBuilder();

            @Override
            public void stdOut(InputStream inputStream)
            {
                try
                {
                    String data = ExtendedObject.__.extendInputStream(inputStream).readAllText(false);

                    message.append(data);

                    Log.d(TAG, data);
                }
                catch (IOException e)
                {
                    // A read failure is only printed; the exit code still decides whether onExit
                    // throws.
                    e.printStackTrace();
                }
            }

            @Override
            public void stdErr(InputStream inputStream)
            {
                try
                {
                    String data = ExtendedObject.__.extendInputStream(inputStream).readAllText(false);

                    message.append(data);

                    Log.e(TAG, data);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onExit(int exitCode) throws VideoConverterException
            {
                // Example: exit code 1 throws with the collected output; exit code 0 only logs.
                if (exitCode != 0)
                    throw new VideoConverterException(message.toString());

                Log.d(TAG, "EXIT: " + exitCode);
            }
        };

        processRunnable.setProcessListener(listener);

        return processRunnable;
    }

    /**
     * Builds an ffmpeg process called with the "-error" argument
     *
     * @param ffmpegFile helper file for running binary
     * @return the process
     * @throws IOException IO exception details
     */
    public static ProcessRunnable getErrorProcess(FfmpegFile ffmpegFile) throws IOException
    {
        List<String> arguments = new ArrayList<String>();

        arguments.add(ffmpegFile.getFile().toString());
        // Built through the same listener, so a non-zero exit surfaces as a
        // VideoConverterException carrying ffmpeg's output.
        arguments.add("-error");

        return new FfmpegProcess().build(arguments);
    }
}
