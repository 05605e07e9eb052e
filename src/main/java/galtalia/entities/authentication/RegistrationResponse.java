package galtalia.entities.authentication;

/**
 * The registration answer: the challenge that validates the new account.
 */
public class RegistrationResponse
{
	public String challenge;
}
