/*
 * Reports the device's latitude and longitude to the server with an access token; the response
 * body is never read, and the result is always null. The cache key is the class name alone, so
 * every instance, whatever its location, shares one entry with the lifetime from getCacheTime.
 */
package com.dorralor.networking.requests;

import android.location.Location;

import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;

public class RequestRefreshLocation extends BaseCacheAuthenticationRequest<Void>
{
	private Location location;
	
	public RequestRefreshLocation(AuthenticationProvider authenticationProvider, Location location)
	{
		super(Void.class, authenticationProvider, false);
		this.location = location;
	}

	@Override
	public Void loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().refreshUserLocation(
				accessToken,
				location.getLatitude(),
				location.getLongitude());
		
		getHttpResponse(uri);
				
		// Void has no instances, so null is the only value this method can return.
		return null;
	}
	
	@Override
	public String getCacheKey()
	{
		return RequestRefreshLocation.class.getName();
	}
	
	@Override
	public long getCacheTime()
	{
		int days = 1;
		return e.extendInteger(days).daysToMilliseconds();
	}
}
