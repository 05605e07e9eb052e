/*
 * Gives subclasses a serialize method and a static deserialize, both passing the work to __;
 * deserialize needs the target class to know which type to build.
 */
package ext.java.utils;

import ext.java.extensions.ExtendedObject;

public class SerializableObject extends ExtendedObject{
    
    public String serialize(){
        return __._obj(this).serialize();
    }
    
    public static <T> T deserialize(Class<T> classType , String serialization){
        return __.extendString(serialization).deserialize(classType);
    }
}
