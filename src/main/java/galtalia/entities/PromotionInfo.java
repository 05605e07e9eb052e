package galtalia.entities;

import com.google.api.client.util.Key;

import galtalia.entities.authentication.AccessToken;

/**
 * A phrame promoted to the walls of the users in a gender and age range, up to a number of views.
 */
public class PromotionInfo
{
	public static class Request
	{
		@Key
		public AccessToken accessToken;
		@Key
		public Long phrameId;
		@Key
		public Long maxViews;
		@Key
		public String gender;
		@Key
		public Integer minAge;
		@Key
		public Integer maxAge;

		public Request(AccessToken accessToken, Long phrameId, Long maxViews, String gender, Integer minAge, Integer maxAge)
		{
			this.accessToken = accessToken;
			this.phrameId = phrameId;
			this.maxViews = maxViews;
			this.gender = gender;
			this.minAge = minAge;
			this.maxAge = maxAge;
		}
	}

	/**
	 * The server's answer, giving back the phrame and the view limit it accepted.
	 */
	public static class Response
	{
		@Key
		public Long phrameId;
		@Key
		public Long maxViews;
	}
}
