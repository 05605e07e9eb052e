/*
 * Installs an ffmpeg executable matching the device CPU from the app's raw resources into its
 * cache directory and returns that file. getFile copies the resource over the file on each call,
 * then marks it executable; clean deletes it.
 */
package com.dorralor.converting.codecs.ffmpeg;

import android.content.Context;

import com.dorralor.R;
import com.dorralor.utils.CpuArch;

import ext.java.extensions.ExtendedObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FfmpegFile extends ExtendedObject
{
    private static String FFMPEG_BIN_NAME = "ffmpeg";

    private Context _context;

    public FfmpegFile(Context context)
    {
        _context = context;
    }

    private void installBinaryFromRaw(File binFile) throws IOException
    {
        int resourceId;

        CpuArch cpuArch = CpuArch.get.type();

        // Only ARMv7 and ARMv5 have a bundled binary; any other architecture throws
        // UnsupportedOperationException to the caller.
        if (cpuArch == CpuArch.ARMv7)
            resourceId = R.raw.ffmpeg_armv7;
        else if (cpuArch == CpuArch.ARMv5)
            resourceId = R.raw.ffmpeg_armv5;
        else
            throw new UnsupportedOperationException();

        InputStream input = _context.getResources().openRawResource(resourceId);
        OutputStream output = new FileOutputStream(binFile);

        if (input != null && output != null)
            __.extendInputStream(input).copyTo(output, true, true);
    }

    public File getFile() throws IOException
    {
        File binFile = new File(_context.getCacheDir(), FFMPEG_BIN_NAME);

        installBinaryFromRaw(binFile);

        // The copied file cannot be launched until this flag is set, and ProcessBuilder needs to
        // execute it.
        binFile.setExecutable(true);

        return binFile;
    }


    /**
     * Delete ffmpeg binary
     */
    public void clean()
    {
        File file = new File(_context.getCacheDir(), FFMPEG_BIN_NAME);

        file.delete();
    }
}
