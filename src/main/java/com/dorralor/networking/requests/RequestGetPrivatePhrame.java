/*
 * Loads a PrivatePhrame by id without an access token and caches it under a per-id key.
 * loadDataFromNetwork calls the private-phrame route and decodes the JSON body with Gson.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.phrame.PrivatePhrame;

import roboguice.util.temp.Strings;

public class RequestGetPrivatePhrame extends BaseCacheRequest<PrivatePhrame>
{
	private Long privatePhrameId;
	
	public RequestGetPrivatePhrame(Long privatePhrameId)
	{
		super(PrivatePhrame.class, false);
		this.privatePhrameId = privatePhrameId;
	}

	@Override
	public String getCacheKey()
	{
		return Strings.join("-", RequestGetPrivatePhrame.class.getName(), privatePhrameId);
	}

	@Override
	public PrivatePhrame loadDataFromNetwork() throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getPrivatePhrame(privatePhrameId);
		// This method does not inspect the status code before parsing the body.
		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		// An empty body makes Gson return null, and the caller receives that null as the result.
		return gson.fromJson(response.parseAsString(), PrivatePhrame.class);
	}

}
