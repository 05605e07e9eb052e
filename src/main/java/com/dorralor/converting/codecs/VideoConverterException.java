/*
 * Checked exception with a message for any failed video conversion.
 */
package com.dorralor.converting.codecs;

public class VideoConverterException extends Exception
{
    public VideoConverterException(String message)
    {
        super(message);
    }
}
