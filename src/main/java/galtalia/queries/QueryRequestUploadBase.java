/*
 * Shared base for upload requests, holding an optional description. Subclasses add their own
 * identifying field and extend equality through the typed equals overload here.
 */
package galtalia.queries;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;
import ext.java.utils.SerializableObject;

public class QueryRequestUploadBase extends SerializableObject
{
	@Key
	public String description;
	
    public QueryRequestUploadBase()
    {
    	this.description = null;
    }
    
    public QueryRequestUploadBase(String description)
    {
    	this.description = description;
    }
    
    @Override
    public boolean equals(Object other)
    {
    	return equals((QueryRequestUploadBase) other);
    }
    
    /**
     * Compares only the description, so each subclass has to chain to this and then compare its
     * own fields.
     */
    public boolean equals(QueryRequestUploadBase other)
    {
    	return Ext.equals(this.description, other.description);
    }
}
