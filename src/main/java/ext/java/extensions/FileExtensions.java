/*
 * Wraps one File with helpers to read, write, copy, move, compare and delete it, built on the
 * inherited stream, byte and string extension helpers.
 */
package ext.java.extensions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileExtensions extends ExtensionMethods
{
    protected File file;

    public FileExtensions(File file)
    {
        this.file = file;
    }

    public byte[] getBytes() throws IOException
    {
        return extendInputStream(new FileInputStream(file)).readAllBytes(true);
    }

    public String readAllText() throws IOException
    {
        return extendBytes(getBytes()).toUtf8String();
    }

    /**
     * Replaces the whole content of the file.
     */
    public void write(String text) throws IOException
    {
        extendBytes(extendString(text).toUtf8Bytes()).save(file, false);
    }

    public File deleteIfExists()
    {
        // Returns the same File whether or not deletion succeeded, since delete's result is not
        // checked.
        if (file.exists())
            file.delete();
        return file;
    }

    /**
     * Strips only the last extension: "a.b.phrame" gives "a.b".
     */
    public String getFileNameWithoutExtension()
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot, such as ".phrame", whole instead of returning
        // an empty name.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public void copyTo(File destination) throws IOException
    {
        extendInputStream(new FileInputStream(file)).copyTo(new FileOutputStream(destination), true, true);
    }

    public void moveTo(File destination) throws IOException
    {
        // renameTo can fail, for instance across file systems; the fallback then copies, deletes
        // the source, and throws if that delete fails.
        if (!file.renameTo(destination))
        {
            copyTo(destination);
            if (!file.delete())
                throw new IOException("Can't delete " + file.getAbsolutePath());
        }
    }

    public boolean isEqualsTo(File other) throws IOException
    {
        // Lengths are compared first, so files of different sizes are rejected without reading
        // them; equal sizes read both files fully into memory.
        return file.length() == other.length() && Arrays.equals(getBytes(), __(other).getBytes());
    }
}
