/*
 * Pairs a user id with a user name in a serializable holder, with no equality or other behavior of
 * its own.
 */
package galtalia.entities.pushes.android;

import ext.java.utils.SerializableObject;

public class GcmNotificationSenderInfo extends SerializableObject
{
	public Long userId;
	public String userName;
	
	public GcmNotificationSenderInfo(Long userId, String userName)
	{
		this.userId = userId;
		this.userName = userName;
	}
}
