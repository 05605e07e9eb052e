package ext.java.network;

/**
 * Use to parse the response string
 * instead of any json or xml based deserialization.
 * @param  <Type> Type of the Object
 */
public interface IExtDeserializer<Type>
{
    /**
     * May be given null when the response status was not 2xx.
     */
    Type deserialize(String str);
}
