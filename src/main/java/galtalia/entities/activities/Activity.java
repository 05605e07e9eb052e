package galtalia.entities.activities;

import com.google.api.client.util.Key;

/**
 * Something that happened to the user: code is a PushNotificationType name (NewFollower, NewLike,
 * NewComment, NewPost), done by userId/userName, on phrameId when it concerns a phrame.
 */
public class Activity
{
	@Key
	public String code;
	@Key
	public Long userId;
	@Key
	public String userName;
	/**
	 * Null when the activity concerns no phrame, such as a new follower.
	 */
	@Key
	public Long phrameId;
	@Key
	public Long date;
}
