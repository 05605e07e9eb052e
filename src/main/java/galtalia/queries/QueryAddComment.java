package galtalia.queries;

import com.google.api.client.util.Key;

import ext.java.utils.SerializableObject;

import galtalia.entities.authentication.AccessToken;

/**
 * Request body for adding a comment to a phrame.
 */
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
		// Any other type throws ClassCastException.
		return equals((QueryAddComment) other);
	}
	
	public boolean equals(QueryAddComment other)
	{
		// Plain equals on each field, so a null field on this side throws NullPointerException.
		return this.accessToken.equals(other.accessToken) &&
			   this.phrameId.equals(other.phrameId) && this.message.equals(other.message); 
	}
}
