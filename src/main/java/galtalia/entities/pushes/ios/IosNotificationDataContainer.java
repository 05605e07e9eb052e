/*
 * Wraps version-one iOS notification data together with its notification kind. toString does not
 * give a field dump; it returns the result of the serialize helper on the whole object.
 */
package galtalia.entities.pushes.ios;

import ext.java.extensions.ExtendedObject;

import galtalia.entities.pushes.PushNotificationType;

public class IosNotificationDataContainer extends ExtendedObject
{
	public PushNotificationType type;
	public IosNotificationDataV1 iosNotificationDataV1;

	public IosNotificationDataContainer(PushNotificationType type,
			IosNotificationDataV1 iosNotificationDataV1)
	{
		this.type = type;
		this.iosNotificationDataV1 = iosNotificationDataV1;
	}
	
    @Override
    public String toString()
    {
        return __._obj(this).serialize();
    }
}
