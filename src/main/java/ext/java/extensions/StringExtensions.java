/*
 * Wraps one string for capitalization, UTF-8 bytes, JSON deserialization with Gson, int and Base64
 * parsing, emptiness checks and date parsing.
 */
package ext.java.extensions;

import com.google.gson.Gson;
import ext.java.entities.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class StringExtensions extends ExtensionMethods
{
    protected String string;

    public StringExtensions(String string)
    {
        this.string = string;
    }

    //Mettre à majuscule la première lettre d'une chaîne
    public String capitalizeFirstLetter()
    {
        // An empty string is returned unchanged, since substring(0, 1) would throw on it.
        return string.length() == 0 ? string : string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    public byte[] toUtf8Bytes()
    {
        byte[] bs = null;
        try
        {
            bs = string.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return bs;
    }

    public <T> T deserialize(Class<T> classType)
    {
        return new Gson().fromJson(string, classType);
    }

    public <T> List<T> deserializeList(Type listType)
    {
        // listType carries the element type, which a Class cannot express for generic lists;
        // Gson's TypeToken is the usual source.
        return new Gson().fromJson(string, listType);
    }

    public int toInt()
    {
        return Integer.parseInt(string);
    }

    public byte[] fromBase64()
    {
        return Base64.decode(string);
    }

    public boolean isNullOrEmpty()
    {
        // Null counts as empty, so this check can run before methods that dereference the string.
        return string == null || string.equals("");
    }

    public Date parseDate(String dateFormat, boolean utc) throws ParseException
    {
        // A new formatter is built on each call, since a SimpleDateFormat instance must not be
        // shared between threads; without utc, parsing uses the JVM default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        if(utc)
        {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        return formatter.parse(string);
    }
}
