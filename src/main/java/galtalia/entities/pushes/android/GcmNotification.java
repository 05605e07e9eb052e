/*
 * Holds one Android push message: an id, its notification kind, an already serialized content
 * string and the receiving user's id. The public equals casts its argument and passes it to the
 * private overload. That overload compares all four fields through a CustomEq callback.
 */
package galtalia.entities.pushes.android;

import ext.java.entities.CustomEq;
import ext.java.utils.SerializableObject;

import galtalia.entities.pushes.PushNotificationType;

public class GcmNotification extends SerializableObject
{
	public String id;
	public PushNotificationType code;
	/**
	 * Content arrives already serialized, so nothing in this class builds or parses it.
	 */
	public String serializedContent;
	public Long destinationUserId;

	public GcmNotification(String id, PushNotificationType code, String serializedContent,
			Long destinationUserId)
	{
		this.id = id;
		this.code = code;
		this.serializedContent = serializedContent;
		this.destinationUserId = destinationUserId;
	}

	@Override
	public boolean equals(Object other)
	{
		return equals((GcmNotification) other);
	}
	
	private boolean equals(GcmNotification other)
	{
		return __._obj(this).equals(other, new CustomEq<GcmNotification>()
		{
			@Override
			public boolean customEq(GcmNotification that, GcmNotification other)
			{
				// The && chain stops at the first field that differs.
				return eq(that.id, other.id) &&
					   eq(that.code, other.code) &&
					   eq(that.serializedContent, other.serializedContent) &&
					   eq(that.destinationUserId, other.destinationUserId);
			}
		});
	}
}
