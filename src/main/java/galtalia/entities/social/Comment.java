/*
 * Comment record with the author's id and name, the message text and a Long date. It has getters
 * but no setters, and each field is marked @Key so the Google HTTP client JSON mapping can fill it
 * by name.
 */
package galtalia.entities.social;

import com.google.api.client.util.Key;

import ext.java.entities.CustomEq;
import ext.java.extensions.ExtendedObject;

public class Comment extends ExtendedObject
{
	@Key
	private Long userId;
	@Key
	private String message;
	@Key
	private String userName;
	@Key
	private Long date;

	public Comment()
	{
		this.userId = null;
		this.message = null;
		this.userName = null;
		this.date = null;
	}

	/**
	 * The parameters put userName before message, which is not the field order, so check the order
	 * when calling this.
	 */
	public Comment(Long userId, String userName, String message, Long date)
	{
		this.userId = userId;
		this.message = message;
		this.userName = userName;
		this.date = date;
	}

	public Long getUserId()
	{
		return userId;
	}

	public String getMessage()
	{
		return message;
	}

	public String getUserName()
	{
		return userName;
	}

	public Long getDate()
	{
		return date;
	}

	@Override
	public boolean equals(Object other)
	{
		return __._obj(this).equals(other, new CustomEq<Comment>()
		{
			@Override
			public boolean customEq(Comment that, Comment other)
			{
				// Equality uses all four fields, so two comments that differ only in date are
				// different.
				return eq(that.userId, other.userId) && eq(that.userName, other.userName)
						&& eq(that.message, other.message) && eq(that.date, other.date);
			}
		});
	}
}
