/*
 * Fetches, with an access token, the page of popular OnlinePhrame entries older than
 * oldestPhrameId, and caches the array per id. The base class supplies the token to
 * loadDataFromNetwork, which builds the authenticated route, sends it through getHttpResponse and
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

public class RequestGetOldestPopularWithAuthentication extends BaseCacheAuthenticationRequest<OnlinePhrame[]>
{
	private Long oldestPhrameId;
	
	public RequestGetOldestPopularWithAuthentication(AuthenticationProvider authenticationProvider, Long oldestPhrameId)
	{
		// false fills the forceCacheExpiration slot that RequestGetOnlinePhrame exposes to its
		// callers; here it is fixed.
		super(OnlinePhrame[].class, authenticationProvider, false);
		this.oldestPhrameId = oldestPhrameId;
	}

	@Override
	public OnlinePhrame[] loadDataFromNetwork(AccessToken accessToken) throws IOException, UnauthorizedException
	{
		URI uri = Providers.getApiRoutes().getOldestPopularWithAuthentication(accessToken, oldestPhrameId);
		
		HttpResponse response = getHttpResponse(uri);
		
		Gson gson = new Gson();
		OnlinePhrame[] dorralor = gson.fromJson(response.parseAsString(), OnlinePhrame[].class);
		
		// Gson returns null for an empty body, so the count is logged only when an array was
		// decoded; null is still returned.
		if (dorralor != null)
			Config.logDebug("Request get oldest popular : loaded " + dorralor.length + " dorralor");
		
		return dorralor;
	}
	
	@Override
	public String getCacheKey()
	{
		// Class name plus id, so id 42 gives the class name followed by -42, and each page gets
		// its own entry.
		return Strings.join("-", RequestGetOldestPopularWithAuthentication.class.getName(), oldestPhrameId);
	}
}
