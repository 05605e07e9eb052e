/*
 * Holds the user's profile, with each field bound to its JSON key through @Key and exposed by a
 * getter; the birthday is kept as epoch milliseconds.
 */
package galtalia.entities.social;

import com.google.api.client.util.Key;

import java.util.Date;

import ext.java.utils.SerializableObject;

/**
 * The logged-in user's own profile. The birthday travels as milliseconds.
 */
public class DorralorUser extends SerializableObject
{
	@Key
	private Long id;
	@Key
	private String name;
	@Key
	private String email;
	@Key
	private String gender;
	@Key
	private Long birthday;

	public Long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getEmail()
	{
		return email;
	}

	public String getGender()
	{
		return gender;
	}

	public Date getBirthday()
	{
		// A missing birthday gives null; otherwise a new Date is built on each call, so a value of
		// 0 gives 1 January 1970 UTC.
		return birthday == null ? null : new Date(birthday);
	}
}
