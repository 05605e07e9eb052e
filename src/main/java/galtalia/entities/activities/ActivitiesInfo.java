package galtalia.entities.activities;

import com.google.api.client.util.Key;

/**
 * The number of the user's activities not read yet.
 */
public class ActivitiesInfo
{
	/**
	 * Primitive, so a missing count parses as 0.
	 */
	@Key
	public int unread;
}
