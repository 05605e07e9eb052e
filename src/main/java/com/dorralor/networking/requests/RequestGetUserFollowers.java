/*
 * Lists the followers of any user, one cursor page at a time. It reuses RequestGetMyFollowers and
 * overrides only getRoute, aiming it at queryUserId.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.social.AuthenticationProvider;

import java.net.URI;

import galtalia.entities.authentication.AccessToken;

/**
 * Get user followers.
 *
 */
public class RequestGetUserFollowers extends RequestGetMyFollowers
{
	private Long queryUserId;

	/**
	 * Get user followers.
	 *
	 */
	public RequestGetUserFollowers(AuthenticationProvider authenticationProvider, Long queryUserId, String cursor)
	{
		super(authenticationProvider, cursor);
		this.queryUserId = queryUserId;
	}

	@Override
	protected URI getRoute(AccessToken accessToken)
	{
		// cursor comes from the parent request, which received it through the constructor.
		return Providers.getApiRoutes().getFollowers(accessToken, queryUserId, cursor);
	}

}
