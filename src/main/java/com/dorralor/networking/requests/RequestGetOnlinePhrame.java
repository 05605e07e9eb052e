/*
 * Loads a single OnlinePhrame by id with an access token and caches it under a per-id key. The
 * base class supplies the token to loadDataFromNetwork. That method builds the authenticated
 * phrame route, fetches it through getHttpResponse and maps the JSON body onto OnlinePhrame with
 * Gson.
 */
package com.dorralor.networking.requests;

import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.dorralor.Providers;
import com.dorralor.exceptions.UnauthorizedException;
import com.dorralor.social.AuthenticationProvider;

import java.io.IOException;
import java.net.URI;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.phrame.OnlinePhrame;

import roboguice.util.temp.Strings;

public class RequestGetOnlinePhrame extends BaseCacheAuthenticationRequest<OnlinePhrame>
{
	private Long onlinePhrameId;
	
	public RequestGetOnlinePhrame(Long onlinePhrameId, AuthenticationProvider authenticationProvider, boolean forceCacheExpiration)
	{
		// forceCacheExpiration is handed straight to the base class, which decides how the cache is used.
		super(OnlinePhrame.class, authenticationProvider, forceCacheExpiration);
		this.onlinePhrameId = onlinePhrameId;
	}

	@Override
	public String getCacheKey()
	{
		// The key is the class name, a hyphen and the id, so id 7 and id 8 never share an entry.
		return Strings.join("-", RequestGetOnlinePhrame.class.getName(), onlinePhrameId);
	}

	@Override
	public OnlinePhrame loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getPhrameWithAuthentication(accessToken, onlinePhrameId);
		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		return gson.fromJson(response.parseAsString(), OnlinePhrame.class);
	}

}
