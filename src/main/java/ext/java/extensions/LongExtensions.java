/*
 * Converts a byte count to Kb, Mb or Gb as a float rounded half-up to two decimals: 1536 bytes
 * gives 1.5 Kb.
 */
package ext.java.extensions;

public class LongExtensions extends ExtensionMethods
{
    private long l;

    public LongExtensions(long l)
    {
        this.l = l;
    }

    //1 kb = 1024 bytes
    public float fromBytesToKb()
    {
        return extendFloat((float) l/1024).round(2);
    }

    //1 Mb = 1 048 576 bytes
    public float fromBytesToMb()
    {
        return extendFloat((float) l/ 1048576).round(2);
    }

    //1 Gb = 1 073 741 824 bytes
    public float fromBytesToGb()
    {
        return extendFloat ((float) l/ 1073741824).round(2);
    }

}
