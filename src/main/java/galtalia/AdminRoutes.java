/*
 * Builds the URIs for admin API calls without sending any request. Each method starts from the
 * base API URI that Routes supplies, appends one path, adds the caller's user id and token value
 * taken from the AccessToken, adds any extra values, and then builds the result. The methods share
 * no state and can be called in any order.
 */
package galtalia;

import java.net.URI;

import galtalia.entities.authentication.AccessToken;

/**
 * Routes handler for the admin routes.
 */
public class AdminRoutes extends Routes
{
	/**
	 * Only passes the server URI up to Routes; this class stores nothing of its own.
	 */
	public AdminRoutes(URI serverUri)
	{
		super(serverUri);
	}
	
	/**
	 * Long.toString takes a primitive, so a null phrameId is unboxed and throws
	 * NullPointerException before the URI is built. The same holds for every other Long argument
	 * in this class.
	 */
	public URI disablePhrame(AccessToken accessToken, Long phrameId) {
		return baseApiUri()
				.addPath("/admin/dorralor/disable")
				.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
				.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
				.addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
				.build();
	}
	
	public URI addPopularPhrame(AccessToken accessToken, Long phrameId) {
		return baseApiUri()
			.addPath("/admin/populars/add")
			.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
			.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
			.addParameter(PARAM_PHRAME_ID, Long.toString(phrameId))
			.build();
	}
	
	public URI getAllLatestDorralor(AccessToken accessToken) {
		return baseApiUri()
				.addPath("/admin/populars/allLatest")
				.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
				.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
				.build();
	}
	
	/**
	 * The oldest id is sent under the same PARAM_PHRAME_ID key that the add and disable calls use.
	 */
	public URI getAllOldestDorralor(AccessToken accessToken, Long oldestPhrameId) {
		return baseApiUri()
				.addPath("/admin/populars/allOldest")
				.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
				.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
				.addParameter(PARAM_PHRAME_ID, Long.toString(oldestPhrameId))
				.build();
	}
	
	public URI getUnpublishedPopulars(AccessToken accessToken) {
		return baseApiUri()
				.addPath("/admin/populars/unpublished")
				.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
				.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
				.build();
	}
	
	/**
	 * Passes a null cursor to the overload below.
	 */
	public URI getAllUsers(AccessToken accessToken) {
		return getAllUsers(accessToken, null);
	}
	
	/**
	 * Unlike the other parameters, the cursor goes through addParameterIfNotNull.
	 */
	public URI getAllUsers(AccessToken accessToken, String cursor) {
		return baseApiUri()
			.addPath("/admin/users/get")
			.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
			.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
			.addParameterIfNotNull(PARAM_PAGINATION_CURSOR, cursor)
			.build();
	}
	
	/**
	 * The admin's own id is sent as PARAM_USER_ID, and the tester's id is sent separately as
	 * PARAM_REQUEST_USER_ID. The path is outside /admin.
	 */
	public URI loginTesterUser(AccessToken accessToken, Long testingUserId) {
		return baseApiUri()
				.addPath("/login/testerUser")
				.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
				.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
				.addParameter(PARAM_REQUEST_USER_ID, Long.toString(testingUserId))
				.build();
	}
	
	/**
	 * This path and the one in getTesterUsers sit under /users, not /admin.
	 */
	public URI createTesterUser(AccessToken accessToken) {
		return baseApiUri()
				.addPath("/users/createTesterUser")
				.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
				.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
				.build();
	}
	
	public URI getTesterUsers(AccessToken accessToken) {
		return baseApiUri()
				.addPath("/users/getTesterUsers")
				.addParameter(PARAM_USER_ID, Long.toString(accessToken.getUserId()))
				.addParameter(PARAM_ACCESS_TOKEN, accessToken.getValue())
				.build();
	}
}
