/*
 * Lists the users that any given user follows, one cursor page at a time. It reuses
 * RequestGetMyFollowings and overrides only getRoute, aiming it at queryUserId.
 */
package com.dorralor.networking.requests;

import com.dorralor.Providers;
import com.dorralor.social.AuthenticationProvider;

import java.net.URI;

import galtalia.entities.authentication.AccessToken;

/**
 * Get user followings.
 *
 */
public class RequestGetUserFollowings extends RequestGetMyFollowings
{
	private Long queryUserId;
	
	/**
	 * Get user followings.
	 *
	 */
	public RequestGetUserFollowings(AuthenticationProvider authenticationProvider, Long queryUserId, String cursor)
	{
		super(authenticationProvider, cursor);
		this.queryUserId = queryUserId;
	}
	
	@Override
	protected URI getRoute(AccessToken accessToken)
	{
		// cursor comes from the parent request, which received it through the constructor.
		return Providers.getApiRoutes().getFollowings(accessToken, queryUserId, cursor);
	}
}
