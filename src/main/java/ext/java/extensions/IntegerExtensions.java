/*
 * Wraps an int for byte conversion, sleeping, degree-to-radian conversion and unit conversions to
 * milliseconds or bytes.
 */
package ext.java.extensions;

public class IntegerExtensions extends ExtensionMethods
{
    private int integer;

    public IntegerExtensions(int integer)
    {
        this.integer = integer;
    }

    //La convertion doit être à 4 bytes
    public byte[] ToBytes()
    {
        // Integer.SIZE / Byte.SIZE is 32 / 8 = 4 bytes, written big-endian: 258 gives {0,0,1,2}.
        java.nio.ByteBuffer record = java.nio.ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        record.order(java.nio.ByteOrder.BIG_ENDIAN);
        record.putInt(integer);
        return record.array();
    }

    public void millisecondToSleep()
    {
        try
        {
            Thread.sleep(integer);
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the sleep early and is printed, not rethrown.
            e.printStackTrace();
        }
    }

    public double Deg()
    {
        // Degrees become normalized radians: 90 gives π/2, and −90 gives 3π/2.
        return AngleExtensions.Deg(integer);
    }

    public long secondsToMilliseconds()
    {
        return (long) integer*1000;
    }

    public long minutesToMilliseconds()
    {
        return (long) integer*60*1000;
    }

    public long hoursToMilliseconds()
    {
        return (long) integer*60*60*1000;
    }

    public long daysToMilliseconds()
    {
        return (long) integer*24*60*60*1000;
    }

    public long KbToBytes()
    {
        return (long) integer*1024;
    }

    public long MbToBytes()
    {
        return (long) integer*1024*1024;
    }

    public long GbToBytes()
    {
        // The cast widens integer before any multiplication, so 4 gives 4,294,967,296, which an
        // int product could not hold.
        return (long) integer*1024*1024*1024;
    }

}
