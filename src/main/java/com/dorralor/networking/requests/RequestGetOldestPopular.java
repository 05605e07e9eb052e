package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.phrame.OnlinePhrame;

import roboguice.util.temp.Strings;

/**
 * Fetches the popular dorralor older than a given phrame id, without an access token, and caches
 * the array under a key built from that id.
 */
public class RequestGetOldestPopular extends BaseCacheRequest<OnlinePhrame[]>
{
	private Long oldestPhrameId;
	
	public RequestGetOldestPopular(Long oldestPhrameId)
	{
		super(OnlinePhrame[].class, false);
		this.oldestPhrameId = oldestPhrameId;
	}
	
	@Override
	public String getCacheKey()
	{
		// The key changes with oldestPhrameId, so each page of older populars is cached on its
		// own; a null id still yields a key.
		return Strings.join("-", "GetOldest", oldestPhrameId);
	}

	@Override
	public OnlinePhrame[] loadDataFromNetwork() throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getOldestPopular(oldestPhrameId);
		
		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		OnlinePhrame[] dorralor = gson.fromJson(response.parseAsString(), OnlinePhrame[].class);
		
		// Gson returns null for an empty response body, so the count is only logged when an array
		// came back; callers can still get null.
		if (dorralor != null)
			Config.logDebug("Request get oldest popular : loaded " + dorralor.length + " dorralor");
		
		return dorralor;
	}
	

}
