/*
 * Carries the data for an iOS push: a target user id, a user's id and name, and a phrameId. Every
 * field is a boxed type, so any of them may be null.
 */
package galtalia.entities.pushes.ios;

import ext.java.extensions.ExtendedObject;

public class IosNotificationDataV1 extends ExtendedObject
{
	public Long targetUserId;
	public Long userId;
	public String userName;
	public Long phrameId;

	public IosNotificationDataV1(Long targetUserId, Long userId, String userName, Long phrameId)
	{
		this.targetUserId = targetUserId;
		this.userId = userId;
		this.userName = userName;
		this.phrameId = phrameId;
	}
}
