package galtalia.entities.authentication;

/**
 * The login answer: the session plus the user's role. The role has no @Key, so a token put in a
 * JSON body sends only its user id and value.
 */
public class LogInAccessToken extends AccessToken
{
	private UserRole userRole;

	public LogInAccessToken()
	{
	}

	public UserRole getUserRole()
	{
		return userRole;
	}
}
