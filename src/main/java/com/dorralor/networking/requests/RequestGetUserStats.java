/*
 * Fetches a user's DorralorUserStats without an access token and caches them. loadDataFromNetwork
 * builds the stats route from userId and decodes the JSON body with Gson.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;

import java.net.URI;

import galtalia.entities.social.DorralorUserStats;

public class RequestGetUserStats extends BaseCacheRequest<DorralorUserStats>
{
	private Long userId;
	
	public RequestGetUserStats(Long userId)
	{
		super(DorralorUserStats.class, false);
		this.userId = userId;
	}

	@Override
	public String getCacheKey()
	{
		// The key is the bare id, so 42 becomes "42"; a null userId fails with
		// NullPointerException on unboxing.
		return Long.toString(userId);
	}

	@Override
	public DorralorUserStats loadDataFromNetwork() throws Exception
	{
		URI uri = Providers.getApiRoutes().getUserStats(userId);
		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		String json = response.parseAsString();
		return gson.fromJson(json, DorralorUserStats.class);
	}
	
}
