package galtalia.entities.authentication;

import com.google.api.client.util.Key;

import ext.java.utils.Ext;
import ext.java.utils.SerializableObject;

/**
 * The session the server hands out at login: the user id and the token value sent with each call.
 */
public class AccessToken extends SerializableObject
{
	@Key
	private Long userId;
	@Key
	private String value;

	public AccessToken()
	{
	}

	public AccessToken(Long userId, String value)
	{
		this.userId = userId;
		this.value = value;
	}

	public static AccessToken getEmptyAccessToken()
	{
		return new EmptyAccessToken();
	}

	public Long getUserId()
	{
		return userId;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public boolean equals(Object other)
	{
		// Because of instanceof, a LogInAccessToken equals a plain AccessToken with the same user
		// id and value; the role is not compared.
		return other instanceof AccessToken && Ext.equals(userId, ((AccessToken) other).userId)
				&& Ext.equals(value, ((AccessToken) other).value);
	}
}
