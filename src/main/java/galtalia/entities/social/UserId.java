/*
 * Provides a shared sentinel user id, -1, under the name All.
 */
package galtalia.entities.social;

public class UserId
{
	public static Long All = -1L;
}
