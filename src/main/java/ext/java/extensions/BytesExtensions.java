/*
 * Wraps a byte array to turn it into an int, UTF-8 text or Base64, or to write it to a file.
 */
package ext.java.extensions;

//Api permettant de transformer les bytes:

public class BytesExtensions extends ExtensionMethods
{
    protected byte[] bytes;

    public BytesExtensions(byte[] bytes)
    {
        this.bytes = bytes;
    }

    //La taille de l'int en bytes est de 4

    //Extraire un interger contenu dans bytes tableau
    public int toInt()
    {
        // Only the first four bytes are read, most significant first: {0,0,1,2} gives 258. Extra
        // bytes are ignored, and fewer than four make getInt throw.
        java.nio.ByteBuffer record = java.nio.ByteBuffer.wrap(bytes);
        record.order(java.nio.ByteOrder.BIG_ENDIAN);
        return record.getInt();
    }

    public String toUtf8String()
    {
        String s = null;
        try
        {
            s = new String(bytes, "UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
        }
        return s;
    }

    public String toBase64()
    {
        return ext.java.entities.Base64.encode(bytes);
    }

    public void save(java.io.File file, boolean append) throws java.io.IOException
    {
        // The append flag keeps existing content; false truncates the file first.
        java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream (new java.io.FileOutputStream (file, append));
        try
        {
            bos.write(bytes);
        }
        finally
        {
            bos.close();
        }
    }
}
