/*
 * Fetches a user's DorralorUserInfo without an access token, caches it per user and overrides the
 * cache lifetime. loadDataFromNetwork builds the public user route and decodes the body with Gson.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;

import java.net.URI;

import galtalia.entities.social.DorralorUserInfo;

import roboguice.util.temp.Strings;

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
		// Each user is cached under its own key.
		return Strings.join("-", RequestGetUserWithoutAuthentication.class.getName(), userId);
	}
	
	@Override
	public long getCacheTime()
	{
		int days = 1;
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
