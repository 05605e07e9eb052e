/*
 * Request body for adding a comment: the caller's access token, the target phrameId and the
 * message text, each a @Key field for JSON mapping. The empty constructor leaves all three null
 * for a parser to fill, and equality compares all three fields.
 */
package galtalia.queries;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;
import ext.java.utils.SerializableObject;

import galtalia.entities.authentication.AccessToken;

public class QueryAddComment extends SerializableObject
{
	@Key
	public AccessToken accessToken;
	@Key
	public Long phrameId;
	@Key
	public String message;

	public QueryAddComment()
	{
	}
	
	public QueryAddComment(AccessToken accessToken, Long phrameId, String message)
	{
		this.accessToken = accessToken;
		this.phrameId = phrameId;
		this.message = message;
	}
	
	@Override
	public boolean equals(Object other)
	{
		return equals((QueryAddComment) other);
	}
	
	public boolean equals(QueryAddComment other)
	{
		// Each field is compared null-safely, so an empty request or a null message compares too.
		return Ext.equals(this.accessToken, other.accessToken) &&
			   Ext.equals(this.phrameId, other.phrameId) && Ext.equals(this.message, other.message); 
	}
}
