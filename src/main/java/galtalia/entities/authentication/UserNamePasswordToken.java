package galtalia.entities.authentication;

import ext.java.utils.SerializableObject;

/**
 * The e-mail credentials, serialized and then encrypted into the login token.
 */
public class UserNamePasswordToken extends SerializableObject
{
	/**
	 * The password stays in plain text here until the token is encrypted.
	 */
	public String email;
	public String password;

	public UserNamePasswordToken(String email, String password)
	{
		this.email = email;
		this.password = password;
	}
}
