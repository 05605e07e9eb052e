/*
 * Identifies a user by id and name in a Serializable form, used as the element type of
 * SocialInfo's list of users who liked. Two instances are equal when both id and name match, and
 * hashCode uses the same two fields.
 */
package galtalia.entities.social;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;

import java.io.Serializable;
import java.util.Arrays;

public class SocialUserInfo implements Serializable
{
	@Key
	private Long id;
	@Key
	private String name;

	public SocialUserInfo()
	{
		this.id = null;
		this.name = null;
	}

	public SocialUserInfo(Long id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public Long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public boolean equals(Object other)
	{
		return equals((SocialUserInfo) other);
	}
	
	public boolean equals(SocialUserInfo other)
	{
		// A null argument returns false before any field is read, and the same instance returns
		// true without comparing fields.
		if (other == null)
		{
			return false;
		}
		
		if (other == this)
		{
			return true;
		}
			
		return Ext.equals(this.id, other.id) &&
			   Ext.equals(this.name, other.name);
	}

	@Override
	public int hashCode()
	{
		// From the fields equals compares, so equal users fall in the same hash bucket.
		return Arrays.hashCode(new Object[] { id, name });
	}
}
