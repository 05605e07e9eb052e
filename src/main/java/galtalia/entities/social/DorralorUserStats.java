/*
 * Holds follower, following and dorralor counts for one user id, with setters so the counts can be
 * updated in place. Equality returns false for null, true for the same instance, and otherwise
 * compares the id and all three counts.
 */
package galtalia.entities.social;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;
import ext.java.utils.SerializableObject;

public class DorralorUserStats extends SerializableObject
{
	@Key
	private Long id;
	/**
	 * The counts are primitive ints, so they start at zero rather than null in the no-arg and
	 * id-only constructors.
	 */
	@Key
	private int followers;
	@Key
	private int followings;
	@Key
	private int dorralor;
	
	public DorralorUserStats()
	{
		super();
	}
	
	/**
	 * Only the id is set here; the three counts stay at zero until their setters are called.
	 */
	public DorralorUserStats(Long id)
	{
		this.id = id;
	}
	
	public DorralorUserStats(Long id, int followers, int followings, int dorralor)
	{
		this.id = id;
		this.followers = followers;
		this.followings = followings;
		this.dorralor = dorralor;
	}
	
	public Long getId()
	{
		return id;
	}
	
	public int getFollowers()
	{
		return followers;
	}

	/**
	 * The setters accept any int, including negatives; nothing in this class bounds the counts.
	 */
	public void setFollowers(int followers)
	{
		this.followers = followers;
	}

	public int getFollowings()
	{
		return followings;
	}

	public void setFollowings(int followings)
	{
		this.followings = followings;
	}

	public int getDorralor()
	{
		return dorralor;
	}

	public void setDorralor(int dorralor)
	{
		this.dorralor = dorralor;
	}

	@Override
	public boolean equals(Object other)
	{
		return equals((DorralorUserStats) other);
	}
	
	public boolean equals(DorralorUserStats other)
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
			   Ext.equals(this.followers, other.followers) &&
			   Ext.equals(this.followings, other.followings) &&
			   Ext.equals(this.dorralor, other.dorralor);
	}
}
