/*
 * Upload request from a caller without an access token, identified instead by an installation id
 * alongside the base description.
 */
package galtalia.queries;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;

public class QueryRequestUploadNoAuth extends QueryRequestUploadBase
{
	@Key
	public String installationId;
	
    public QueryRequestUploadNoAuth()
    {
    	super();
    	this.installationId = null;
    }
    
    /**
     * installationId comes first and description second, the reverse of the order in the Auth
     * variant's constructor.
     */
    public QueryRequestUploadNoAuth(String installationId, String description)
    {
    	super(description);
    	this.installationId = installationId;
    }
    
    @Override
    public boolean equals(Object other)
    {
    	return equals((QueryRequestUploadNoAuth) other);
    }
    
    public boolean equals(QueryRequestUploadNoAuth other)
    {
    	return super.equals(other) && Ext.equals(installationId, other.installationId);
    }
}
