/*
 * Fetches, with an access token, one user's OnlinePhrame entries older than oldestPhrameId, and
 * caches them per user and id. The base class hands the token to loadDataFromNetwork. That method
 * builds the route from the token, userId and oldestPhrameId, sends it through getHttpResponse and
 * decodes the JSON array with Gson.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.phrame.OnlinePhrame;

import roboguice.util.temp.Strings;

/**
 * Fetches a page of one user's dorralor older than oldestPhrameId, with authentication.
 */
public class RequestGetOldestUser extends BaseCacheAuthenticationRequest<OnlinePhrame[]>
{
	private Long userId;
	private Long oldestPhrameId;
	
	/**
	 * Get oldest user dorralor.
	 */
	public RequestGetOldestUser(Long userId, Long oldestPhrameId, AuthenticationProvider authenticationProvider)
	{
		// false fills the base class's forceCacheExpiration slot, so this constructor gives
		// callers no way to set it.
		super(OnlinePhrame[].class, authenticationProvider, false);
		this.userId = userId;
		this.oldestPhrameId = oldestPhrameId;
	}
	
	@Override
	public String getCacheKey()
	{
		return Strings.join("-", RequestGetOldestHome.class.getName(), userId, oldestPhrameId);
	}
	
	@Override
	public OnlinePhrame[] loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getOldestUserDorralor(accessToken, userId, oldestPhrameId);
		HttpResponse response = this.getHttpResponse(uri);
		
		Gson gson = new Gson();
		OnlinePhrame[] dorralor = gson.fromJson(response.parseAsString(), OnlinePhrame[].class);
		
		// Gson yields null for an empty body; the guard keeps the length lookup from failing, and
		// null is passed back unchanged.
		if (dorralor != null)
			Config.logDebug("Request get oldest : loaded " + dorralor.length + " dorralor");
		
		return dorralor;
	}
}
