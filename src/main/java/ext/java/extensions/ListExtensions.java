/*
 * Returns the first or last element of a raw list, or null when it is empty; the element is cast
 * unchecked to the caller's expected type.
 */
package ext.java.extensions;

import java.util.List;

public class ListExtensions extends ExtensionMethods
{
    private List list;

    public ListExtensions(List list)
    {
        this.list = list;
    }

    public <TYPE> TYPE first()
    {
        return list.size() > 0 ? (TYPE)list.get(0) : null;
    }

    public <TYPE> TYPE last()
    {
        return list.size() > 0 ? (TYPE)list.get(list.size() - 1) : null;
    }
}
