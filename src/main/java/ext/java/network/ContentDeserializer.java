package ext.java.network;

import ext.java.extensions.ExtendedObject;

/**
 * Turns a JSON response body into an object (Gson, through StringExtensions).
 */
public class ContentDeserializer extends ExtendedObject
{
    private final String content;

    /**
     * Instances come only through from().
     */
    private ContentDeserializer(String content)
    {
        this.content = content;
    }

    public static ContentDeserializer from(String content)
    {
        return new ContentDeserializer(content);
    }

    public <T> T deserialize(Class<T> type)
    {
        // Parses the kept string again on every call.
        return __.extendString(content).deserialize(type);
    }
}
