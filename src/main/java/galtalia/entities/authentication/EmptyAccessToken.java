package galtalia.entities.authentication;

/**
 * Stands for "no session yet": no user id and no value.
 */
public class EmptyAccessToken extends AccessToken
{
}
