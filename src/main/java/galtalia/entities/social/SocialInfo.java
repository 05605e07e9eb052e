/*
 * Summarizes social state: view, comment and like counts, a like flag and a list of SocialUserInfo
 * for the users who liked. toggleLike changes the flag and the like count together, and equality
 * compares all five fields, the list included.
 */
package galtalia.entities.social;

import com.google.api.client.util.Key;

import ext.java.entities.CustomEq;
import ext.java.extensions.ExtendedObject;

import java.io.Serializable;
import java.util.List;

public class SocialInfo extends ExtendedObject implements Serializable
{
	@Key
	private int numOfViews;
	@Key
	private boolean like;
	@Key
	private int numOfComments;
	@Key
	private int numOfLikes;
	@Key
	private List<SocialUserInfo> likesUserInfo;

	public SocialInfo(int numOfViews, boolean like, int numOfComments, int numOfLikes,
			List<SocialUserInfo> likeUserInfo)
	{
		this.numOfViews = numOfViews;
		this.like = like;
		this.numOfComments = numOfComments;
		this.numOfLikes = numOfLikes;
		// The list reference is stored as given, not copied, so later changes the caller makes to
		// it show through here.
		this.likesUserInfo = likeUserInfo;
	}

	/**
	 * The default state is zero counts, not liked, and a null list rather than an empty one, so
	 * callers of getLikesUserInfo must handle null.
	 */
	public SocialInfo()
	{
		this.numOfViews = 0;
		this.like = false;
		this.numOfComments = 0;
		this.numOfLikes = 0;
		this.likesUserInfo = null;
	}

	public int getNumberOfViews()
	{
		return numOfViews;
	}

	public boolean isLike()
	{
		return like;
	}

	/**
	 * Moves the count by one in the direction of the new flag, then stores the flag, without
	 * looking at the old value. Example: with numOfLikes 3, toggleLike(true) gives 4 and like
	 * true, and a following toggleLike(false) gives 3 and like false.
	 */
	public void toggleLike(boolean like)
	{
		if (like)
		{
			numOfLikes++;
		}
		else
		{
			numOfLikes--;
		}
		
		this.like = like;
	}

	public int getNumberOfComments()
	{
		return numOfComments;
	}

	public int getNumOfLikes()
	{
		return numOfLikes;
	}
	
	public List<SocialUserInfo> getLikesUserInfo()
	{
		return likesUserInfo;
	}
	
	@Override
	public boolean equals(Object other)
	{
		return __._obj(this).equals(other, new CustomEq<SocialInfo>()
		{
			@Override
			public boolean customEq(SocialInfo that, SocialInfo other)
			{
				return eq(that.numOfViews, other.numOfViews) && eq(that.like, other.like) &&
					   eq(that.numOfComments, other.numOfComments) &&
					   eq(that.numOfLikes, other.numOfLikes) &&
					   eq(that.likesUserInfo, other.likesUserInfo);
			}
		});
	}
}
