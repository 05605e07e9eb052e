/*
 * Upload request from a caller with an access token, which it adds to the description held by the
 * base class. Equality first runs the base comparison on the description, then compares the token.
 */
package galtalia.queries;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;

import galtalia.entities.authentication.AccessToken;

public class QueryRequestUploadAuth extends QueryRequestUploadBase
{
	@Key
	public AccessToken accessToken;
	
    public QueryRequestUploadAuth()
    {
    	super();
    	this.accessToken = null;
    }
    
    public QueryRequestUploadAuth(String description, AccessToken accessToken)
    {
    	super(description);
    	this.accessToken = accessToken;
    }
    
    @Override
    public boolean equals(Object other)
    {
    	return equals((QueryRequestUploadAuth) other);
    }
    
    public boolean equals(QueryRequestUploadAuth other)
    {
    	// super.equals(other) picks the base overload that takes QueryRequestUploadBase, because
    	// it is the most specific match for a subclass argument, so only the description is
    	// compared there.
    	return super.equals(other) && Ext.equals(accessToken, other.accessToken);
    }
}
