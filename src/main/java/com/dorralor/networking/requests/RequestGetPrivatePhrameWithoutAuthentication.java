/*
 * Loads a PrivatePhrame by id through the same private-phrame route as RequestGetPrivatePhrame,
 * without an access token. It caches the result per id and decodes the body with Gson.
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

public class RequestGetPrivatePhrameWithoutAuthentication extends BaseCacheRequest<PrivatePhrame>
{
	private Long privatePhrameId;
	
	public RequestGetPrivatePhrameWithoutAuthentication(Long privatePhrameId)
	{
		super(PrivatePhrame.class, false);
		this.privatePhrameId = privatePhrameId;
	}

	@Override
	public String getCacheKey()
	{
		// The class-name prefix is the only difference from RequestGetPrivatePhrame, so the two
		// classes keep separate cache entries for the same id.
		return Strings.join("-", RequestGetPrivatePhrameWithoutAuthentication.class.getName(), privatePhrameId);
	}

	@Override
	public PrivatePhrame loadDataFromNetwork() throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getPrivatePhrame(privatePhrameId);
		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		return gson.fromJson(response.parseAsString(), PrivatePhrame.class);
	}

}
