/*
 * Loads a single OnlinePhrame by id without any access token and caches it per id.
 * loadDataFromNetwork fetches the public phrame route and decodes the body with Gson.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.phrame.OnlinePhrame;

import roboguice.util.temp.Strings;

public class RequestGetOnlinePhrameWithoutAuthentication extends BaseCacheRequest<OnlinePhrame>
{
	private Long onlinePhrameId;
	
	public RequestGetOnlinePhrameWithoutAuthentication(Long onlinePhrameId)
	{
		super(OnlinePhrame.class, false);
		this.onlinePhrameId = onlinePhrameId;
	}
	
	@Override
	public String getCacheKey()
	{
		// The class-name prefix keeps these entries apart from RequestGetOnlinePhrame, which keys
		// the same ids under its own class name.
		return Strings.join("-", RequestGetOnlinePhrameWithoutAuthentication.class.getName(), onlinePhrameId);
	}
	
	@Override
	public OnlinePhrame loadDataFromNetwork() throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getPhrame(onlinePhrameId);
		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		return gson.fromJson(response.parseAsString(), OnlinePhrame.class);
	}
}
