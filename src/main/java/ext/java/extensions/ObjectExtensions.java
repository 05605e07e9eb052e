package ext.java.extensions;

import com.google.gson.Gson;

import ext.java.entities.CustomEq;

public class ObjectExtensions extends ExtensionMethods
{
    private Object object;

    public ObjectExtensions(Object object)
    {
        this.object = object;
    }

    public String serialize()
    {
        return new Gson().toJson(object);
    }

    /*  Uses customEq only when one class is assignable from the other */
    public <T> boolean equals(Object other, CustomEq<T> e)
    {
        boolean equal = false;

        if (object == other)
        {
            equal = true;
        }
        else if (other == null || object == null || !(other.getClass().isAssignableFrom(object.getClass()) || object.getClass().isAssignableFrom(other.getClass())))
        {
            //  Pas la même classe ou null
        }
        else
        {
            //  Classe identique
            equal = e.customEq((T) object, (T) other);
        }

        return equal;
    }
}
