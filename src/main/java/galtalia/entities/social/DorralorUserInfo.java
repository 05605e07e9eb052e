/*
 * Describes a user by id and name, plus whether that user is followed. Users sort alphabetically
 * by name with case ignored. Equality returns false for null, true for the same instance, and
 * otherwise compares all three fields.
 */
package galtalia.entities.social;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;
import ext.java.utils.SerializableObject;

public class DorralorUserInfo extends SerializableObject implements Comparable<DorralorUserInfo>
{
	@Key
	private Long id;
	@Key
	private String name;
	@Key
	private Boolean isFollowed;
	
	public DorralorUserInfo()
	{
		super();
	}
	
	public DorralorUserInfo(Long id)
	{
		this.id = id;
	}
	
	/**
	 * isFollowed is passed as a primitive and boxed, so this constructor never leaves it null; the
	 * no-arg and id-only constructors do.
	 */
	public DorralorUserInfo(Long id, String name, boolean isFollowed)
	{
		this.id = id;
		this.name = name;
		this.isFollowed = isFollowed;
	}
	
	public Long getId()
	{
		return id;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * The return type is boxed, so this returns null for objects built by the no-arg or id-only
	 * constructor until setFollowed is called.
	 */
	public Boolean isFollowed()
	{
		return isFollowed;
	}
	
	public void setFollowed(Boolean isFollowed)
	{
		this.isFollowed = isFollowed;
	}
	
	@Override
	public int compareTo(DorralorUserInfo otherUser)
	{
		// Example: "alice" sorts before "Bob", because 'a' precedes 'b' once case is ignored.
		return getName().compareToIgnoreCase(otherUser.getName());
	}

	@Override
	public boolean equals(Object other)
	{
		return equals((DorralorUserInfo) other);
	}
	
	public boolean equals(DorralorUserInfo other)
	{
		if (other == null)
		{
			return false;
		}
		
		if (other == this)
		{
			return true;
		}
			
		return Ext.equals(this.id, other.id) &&
			   Ext.equals(this.name, other.name) &&
			   Ext.equals(this.isFollowed, other.isFollowed);
	}
}
