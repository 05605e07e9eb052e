/*
 * Acts as a factory for the helper wrappers: each method wraps its argument in a new helper object
 * and holds no state of its own. Every helper extends this class, so helpers call one another
 * through these same methods. DirectoryExtensions does this with _dir and __, and URLExtensions
 * chains the input stream, bytes and string helpers.
 */
package ext.java.extensions;

import ext.java.entities.PointD;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ExtensionMethods<T>
{
    public FileExtensions __(File file)
    {
        return  new FileExtensions(file);
    }

    public DirectoryExtensions _dir(File file)
    {
        // The DirectoryExtensions constructor throws IllegalArgumentException when the path exists
        // and is not a directory.
        return  new DirectoryExtensions(file);
    }

    public StringExtensions extendString(String string)
    {
        return new StringExtensions(string);
    }

    public InputStreamExtensions extendInputStream(InputStream inputStream)
    {
        return new InputStreamExtensions(inputStream);
    }

    public BytesExtensions extendBytes(byte[] bytes)
    {
        return new BytesExtensions(bytes);
    }

    public IntegerExtensions extendInteger(int integer)
    {
        return new IntegerExtensions(integer);
    }

    public DoubleExtensions extendDouble(double doubleNumber)
    {
        return new DoubleExtensions(doubleNumber);
    }

    public DoublePointDExtensions extendDoublePointD(PointD point1, PointD point2)
    {
        return new DoublePointDExtensions(point1, point2);
    }

    public URLExtensions extendUrl(URL url)
    {
        return new URLExtensions(url);
    }

    public ObjectExtensions _obj(Object object)
    {
        return new ObjectExtensions(object);
    }

    public LongExtensions extendLong(long l)
    {
        return new LongExtensions(l);
    }

    public FloatExtensions extendFloat(float f)
    {
        return new FloatExtensions(f);
    }

    public ListExtensions extendList(List list)
    {
        return new ListExtensions(list);
    }
}
