/*
 * Registration request carrying an email, a cyphered password, first and last names, a gender and
 * a Long birthday, all @Key fields. minimumFieldsAreFilled checks the required subset of these
 * fields, and equality compares all six of them.
 */
package galtalia.queries;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;
import ext.java.utils.SerializableObject;

public class QueryRegistration extends SerializableObject
{
	@Key
	public String email;
	@Key
	public String cypheredPassword;
	@Key
	public String firstName;
	@Key
	public String lastName;
	@Key
	public String gender;
	@Key
	public Long birthday;
	
	/**
	 * Every field starts null, so a parser or caller must set the fields before the object is
	 * used.
	 */
	public QueryRegistration()
	{
		email = null;
		cypheredPassword = null;
		firstName = null;
		lastName = null;
		gender = null;
		birthday = null;		
	}
	
	public QueryRegistration(String email, String cypheredPassword, String firstName,
			String lastName, String gender, Long birthday)
	{
		this.email = email;
		this.cypheredPassword = cypheredPassword;
		this.firstName = firstName;
		this.lastName = lastName;
		this.gender = gender;
		this.birthday = birthday;
	}
	
	/**
	 * Returns true only when the string helper reports none of email, cypheredPassword, firstName
	 * or lastName as null or empty; gender and birthday are not checked. Example: if all four are
	 * set but lastName is "", the result is false.
	 */
	public boolean minimumFieldsAreFilled()
	{
		return !__.extendString(email).isNullOrEmpty() && !__.extendString(cypheredPassword).isNullOrEmpty() &&
			   !__.extendString(firstName).isNullOrEmpty() && !__.extendString(lastName).isNullOrEmpty();
	}

	@Override
	public boolean equals(Object other)
	{
		return equals((QueryRegistration) other);
	}
	
	public boolean equals(QueryRegistration other)
	{
		return Ext.equals(email, other.email) && Ext.equals(cypheredPassword, other.cypheredPassword) &&
			   Ext.equals(firstName, other.firstName) && Ext.equals(lastName, other.lastName) &&
			   Ext.equals(gender, other.gender) && Ext.equals(birthday, other.birthday);
	}
}
