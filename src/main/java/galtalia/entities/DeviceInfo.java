/*
 * A serializable record of a push-notification device registration; the @Key fields are the ones
 * the Google HTTP client maps to and from JSON.
 */
package galtalia.entities;

import com.google.api.client.util.Key;

import ext.java.utils.SerializableObject;

/**
 * A device registered for the user's push notifications.
 */
public class DeviceInfo extends SerializableObject
{
	@Key
	public Long userId;
	@Key
	public String gcmDeviceId;
	@Key
	public String platform;
	@Key
	public Long appVersionCode;

	/**
	 * The empty constructor lets the object be created before its fields are filled, as
	 * deserialization needs.
	 */
	public DeviceInfo()
	{
	}

	public DeviceInfo(Long userId, String gcmDeviceId, String platform, Long appVersionCode)
	{
		this.userId = userId;
		this.gcmDeviceId = gcmDeviceId;
		this.platform = platform;
		this.appVersionCode = appVersionCode;
	}
}
