package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;

import java.net.URI;

import galtalia.entities.social.DorralorUserInfo;

/**
 * Public user info without a token, cached for one day.
 */
public class RequestGetUserWithoutAuthentication extends BaseCacheRequest<DorralorUserInfo>
{
	private Long userId;
	
	public RequestGetUserWithoutAuthentication(Long userId)
	{
		super(DorralorUserInfo.class, false);
		this.userId = userId;
	}

	@Override
	public String getCacheKey()
	{
		// The key leaves out userId, so all users share one entry and a cached user can come back
		// for a different id.
		return RequestGetUserWithoutAuthentication.class.getName();
	}
	
	@Override
	public long getCacheTime()
	{
		int days = 1;
		// One day, i.e. 86,400,000 ms.
		return e.extendInteger(days).daysToMilliseconds();
	}

	@Override
	public DorralorUserInfo loadDataFromNetwork() throws Exception
	{
		URI uri = Providers.getApiRoutes().getUser(userId);
		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		String json = response.parseAsString();
		return gson.fromJson(json, DorralorUserInfo.class);
	}

}
