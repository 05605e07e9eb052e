/*
 * The two roles a logged-in user can have: plain user or admin.
 */
package galtalia.entities.authentication;

public enum UserRole
{
	user,
	admin
}
