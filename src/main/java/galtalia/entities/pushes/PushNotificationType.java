/*
 * Kinds of push notification, tagged on both the Android and iOS payloads.
 */
package galtalia.entities.pushes;

public enum PushNotificationType
{
	NewPost,
	NewUser,
	NewFollower,
	NewComment,
	NewLike,
	NewActivityForTester;
}
